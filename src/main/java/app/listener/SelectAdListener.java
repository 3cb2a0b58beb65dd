/*
 * Logs each interstitial ad event under SelectActivity's tag field and shows that activity's
 * interstitial once loading finishes. Displayed, dismissed and error events log at error level,
 * while loaded, clicked and impression events log at debug level.
 */
package app.listener;

import android.util.Log;

import com.brivoria.whiteboard.activity.SelectActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.string.StringConcat;

public final class SelectAdListener implements InterstitialAdListener {
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        Log.e(activity.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Log.e(activity.tag, "Interstitial ad dismissed.");
    }

    /**
     * The failure log joins a fixed prefix with the error message from the ad SDK.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(activity.tag, StringConcat.builder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d(activity.tag, "Interstitial ad is loaded and ready to be displayed!");
        // Show the ad
        InterstitialAd interstitialAd = activity.interstitialAd;
        // This displays the activity's interstitialAd field rather than the ad argument, so that
        // field must already be assigned when the load completes.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d(activity.tag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d(activity.tag, "Interstitial ad impression logged!");
    }

    /**
     * The activity provides the log tag and the ad to show.
     */
    public final SelectActivity activity;

    public SelectAdListener(SelectActivity activity) {
        this.activity = activity;
    }
}
