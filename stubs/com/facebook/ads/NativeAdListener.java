/*
 * Callbacks for native ad events.
 */
package com.facebook.ads;

// Stand-in for Audience Network's NativeAdListener.
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
