package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for Audience Network's InterstitialAd: as in test mode, loads succeed.
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored, unlike the SDK, which requests an ad for the placement ID.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        final InterstitialAdListener l = listener = config.listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onAdLoaded(this));
        }
    }

    public void show() {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }
}
