package com.facebook.ads;

import android.content.Context;
import android.view.View;

// Stand-in for Audience Network's banner AdView: a plain view; loadAd() shows nothing.
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
