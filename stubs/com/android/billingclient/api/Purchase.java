package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Play Billing's Purchase: read from its JSON (the signature is not checked).
public class Purchase {
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }

    public String a() {
        return c.optString("purchaseToken");
    }
}
