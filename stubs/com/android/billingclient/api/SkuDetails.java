package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Play Billing's SkuDetails: read from its JSON.
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String a() {
        return json.optString("price");
    }

    public String b() {
        return json.optString("productId");
    }
}
