package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for Audience Network's banner AdView: a plain view of the banner's height; loadAd()
// shows nothing.
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (size.height * density)));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
