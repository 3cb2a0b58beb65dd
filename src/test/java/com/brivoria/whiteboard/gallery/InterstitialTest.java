/*
 * Checks under Robolectric that the drawing screen's exit dialog and the home screen's drawing and
 * gallery buttons each show an interstitial, and that a load error from either ad listener is only
 * logged. Results are read from the activities' logs and counted by exact message per tag, so each
 * assertion is a running total within the test.
 */
package com.brivoria.whiteboard.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.MainActivity;
import com.brivoria.whiteboard.activity.SelectActivity;
import com.facebook.ads.AdError;

import app.listener.MainAdListener;
import app.listener.SelectAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /**
     * Counts the entries under one tag whose message matches exactly; the log keeps growing
     * through a test, so the drawing and gallery clicks give 1 and then 2.
     */
    static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void exitAndMenuButtonsShowLoadedInterstitial() {
        MainActivity board = Robolectric.buildActivity(MainActivity.class).setup().get();
        board.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // Runs the tasks queued on the main looper, so anything the click posted has happened
        // before the log is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("MainActivity", "Interstitial ad displayed."));

        SelectActivity home = Robolectric.buildActivity(SelectActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.drw_board).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("SelectActivity", "Interstitial ad displayed."));
        home.findViewById(R.id.gallry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, logged("SelectActivity", "Interstitial ad displayed."));

        // The error callbacks are called directly; the unchanged display counts below show that a
        // failure logs its message and shows nothing.
        new MainAdListener(board).onError(board.interstitialAd, new AdError("no fill"));
        new SelectAdListener(home).onError(home.interstitialAd, new AdError("no fill"));
        assertEquals(1, logged("MainActivity", "Interstitial ad failed to load: no fill"));
        assertEquals(1, logged("SelectActivity", "Interstitial ad failed to load: no fill"));
        assertEquals(1, logged("MainActivity", "Interstitial ad displayed."));
        assertEquals(2, logged("SelectActivity", "Interstitial ad displayed."));
    }
}
