/*
 * Tests the timed ad-free purchase across TimerService and BillingPurchase, which share the
 * BillingActivity preferences: futureTime marks when the ad-free period ends and full marks a full
 * purchase. The service counts down to futureTime, broadcasts the remaining time each second and
 * sets adfree to match the outcome, and the screen shows those broadcasts while resumed. Tests
 * write the preferences, start the service or the screen, move the looper clock with idle() so
 * ticks fall due, and then read back broadcasts, preferences and the status text.
 */
package com.brivoria.whiteboard.purchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import app.billing.SkuDetailsListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.service.BillingPurchase;
import com.brivoria.whiteboard.service.TimerService;
import g.a.a.a.e_2;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/** The service package is instrumented so that its System.currentTimeMillis() follows the looper clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brivoria.whiteboard.service")
public class AdFreePurchaseTest {
    static final long DAY = 86_400_000L;
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("BillingActivity", 0);

    /**
     * Writes both preferences before the service is created, so its first start command, with
     * startId 1, reads them.
     */
    ServiceController<TimerService> start(long futureTime, boolean full) {
        prefs.edit().putLong("futureTime", futureTime).putBoolean("full", full).apply();
        return Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
    }

    static long now() {
        return ShadowSystem.currentTimeMillis();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Intent last() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent i = sent.get(sent.size() - 1);
        assertEquals("com.example.whiteboard.countdown_br", i.getAction());
        return i;
    }

    String status(BillingPurchase screen) {
        return ((TextView) screen.findViewById(R.id.subscription)).getText().toString();
    }

    @Test
    public void countdownTicksEachSecondThenFinishesAndSecondStartReplacesIt() {
        prefs.edit().putBoolean("adfree", false).apply();
        // 90_061_500 ms is 1 day + 1 h + 1 min + 1 s + 500 ms, so the first tick reads Day: 01,
        // Time: 01:01:01 with the 500 ms dropped, while milis keeps the exact remainder.
        ServiceController<TimerService> c = start(now() + 90_061_500L, false);
        TimerService first = c.get();
        assertEquals("Day: 01, Time: 01:01:01", last().getStringExtra("time"));
        assertEquals(90_061_500L, last().getLongExtra("milis", 0));
        assertTrue(prefs.getBoolean("adfree", false));
        // One second later the text and milis are both 1000 ms lower: 01:01:00 and 90_060_500.
        idle(1000);
        assertEquals("Day: 01, Time: 01:01:00", last().getStringExtra("time"));
        assertEquals(90_060_500L, last().getLongExtra("milis", 0));

        prefs.edit().putLong("futureTime", now() + 2500).apply();
        // A second start command on the same service restarts the countdown from the new
        // futureTime; 2500 ms shows as 00:00:02.
        c.startCommand(0, 2);
        assertEquals("Day: 00, Time: 00:00:02", last().getStringExtra("time"));
        idle(1000);
        assertEquals("Day: 00, Time: 00:00:01", last().getStringExtra("time"));
        assertFalse(shadowOf(first).isStoppedBySelf());
        // 1000 + 1500 ms uses up the 2500: the service broadcasts Finish, clears adfree and stops
        // itself.
        idle(1500);
        assertEquals("Finish", last().getStringExtra("time"));
        assertFalse(prefs.getBoolean("adfree", true));
        assertTrue(shadowOf(first).isStoppedBySelf());
        int sent = shadowOf(app).getBroadcastIntents().size();
        // Five more seconds bring no broadcast, so the earlier countdown, which had over a day
        // left, no longer ticks.
        idle(5000);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void noOrPassedFutureTimeEndsAtOnceAndFullEndsPurchased() {
        prefs.edit().putBoolean("adfree", true).apply();
        // futureTime 0 is already past, so the first start command ends the countdown at once.
        TimerService s = start(0, false).get();
        assertEquals("Finish", last().getStringExtra("time"));
        assertFalse(prefs.getBoolean("adfree", true));
        assertTrue(shadowOf(s).isStoppedBySelf());

        // With full set, a passed futureTime ends as purchased and sets adfree instead of clearing
        // it.
        s = start(now() - 1000, true).get();
        assertEquals("purchased", last().getStringExtra("time"));
        assertTrue(prefs.getBoolean("adfree", false));
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void screenShowsTimerWhileInFront() {
        ActivityController<BillingPurchase> c = Robolectric.buildActivity(BillingPurchase.class).setup();
        BillingPurchase screen = c.get();
        start(now() + 2500, false);
        // The resumed screen takes its text and remaining milliseconds from the broadcast the
        // start just sent.
        assertEquals("Removed All Ads \n Your Purchase Expire in \n Day: 00, Time: 00:00:02 ", status(screen));
        assertEquals(2500, screen.remainingMillis);
        // 3000 ms passes the 2500 left, so the screen shows the expired text.
        idle(3000);
        assertEquals("No Purchase Found/Expire\nLOCK :Removed All Ads", status(screen));
        start(0, true);
        idle(0);
        assertEquals("Thank You,\nFull purchase found\nRemoved All Ads", status(screen));
        // Once paused, the screen no longer updates: a new countdown leaves the full-purchase text
        // in place.
        c.pause();
        start(now() + 2500, false);
        assertEquals("Thank You,\nFull purchase found\nRemoved All Ads", status(screen));
    }

    @Test
    public void fullPurchaseShowsThanksAndDisablesButtons() {
        prefs.edit().putBoolean("full", true).apply();
        BillingPurchase screen = Robolectric.buildActivity(BillingPurchase.class).setup().get();
        assertEquals("Thank You\nFull purchase found\nRemoved All Ads", status(screen));
        for (int id : new int[]{R.id.btn_oneday, R.id.btn_oneweak, R.id.btn_onemonth})
            assertFalse(screen.findViewById(id).isEnabled());
    }

    static Purchase purchase(String sku) throws Exception {
        // Only productId and purchaseToken are given; the empty signature is not checked by the
        // stub Purchase.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\"}", "");
    }

    @Test
    public void billingUnpaidUntilTestHandsInPricesAndPurchases() throws Exception {
        BillingPurchase screen = Robolectric.buildActivity(BillingPurchase.class).setup().get();
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.btn_oneday, R.id.btn_oneweak, R.id.btn_onemonth})
            assertTrue(screen.findViewById(id).performClick());
        idle(0);
        // Without a billing connection the three buttons start nothing and write neither
        // futureTime nor full.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(prefs.contains("futureTime") || prefs.contains("full"));

        // Prices are matched by productId, not by list order, and the unknown product other is
        // ignored.
        new SkuDetailsListener(screen).a(new e_2(0), Arrays.asList(
                new SkuDetails("{\"productId\":\"monthpurchase\",\"price\":\"$3\"}"),
                new SkuDetails("{\"productId\":\"onedaypurchase\",\"price\":\"$1\"}"),
                new SkuDetails("{\"productId\":\"sevendaypurchase\",\"price\":\"$2\"}"),
                new SkuDetails("{\"productId\":\"other\",\"price\":\"$9\"}")));
        assertEquals("Price :- $1", ((TextView) screen.findViewById(R.id.one_day_price)).getText().toString());
        assertEquals("Price :- $2", ((TextView) screen.findViewById(R.id.one_weak_price)).getText().toString());
        assertEquals("Price :- $3", ((TextView) screen.findViewById(R.id.one_month_price)).getText().toString());

        g.a.a.a.h_2 listener = ((g.a.a.a.b) screen.billingClient).purchasesListener;
        start(now() + 5000, false);
        assertEquals(5000, screen.remainingMillis);
        // One day is added to the remaining time the screen last received, giving now + 5000 +
        // DAY, and TimerService is started.
        listener.d(new e_2(0), Collections.singletonList(purchase("onedaypurchase")));
        assertEquals(now() + 5000 + DAY, prefs.getLong("futureTime", 0));
        assertEquals("Purchase Acknowledged", ShadowToast.getTextOfLatestToast());
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        listener.d(new e_2(0), Collections.singletonList(purchase("monthpurchase")));
        // The month product adds 28 days to the same 5000 ms, not to the stored futureTime, since
        // no broadcast updated remainingMillis in between.
        assertEquals(now() + 5000 + 28 * DAY, prefs.getLong("futureTime", 0));
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // adfree is cleared first so that the assertion below shows this purchase setting it.
        prefs.edit().putBoolean("adfree", false).apply();
        // Here sevendaypurchase is handled as the full purchase: full and adfree are set,
        // futureTime becomes 0, the timer is stopped and the buttons are disabled.
        listener.d(new e_2(0), Collections.singletonList(purchase("sevendaypurchase")));
        assertTrue(prefs.getBoolean("full", false) && prefs.getBoolean("adfree", false));
        assertEquals(0, prefs.getLong("futureTime", -1));
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Thank You\nFull purchase found\nRemoved All Ads", status(screen));
        for (int id : new int[]{R.id.btn_oneday, R.id.btn_oneweak, R.id.btn_onemonth})
            assertFalse(screen.findViewById(id).isEnabled());

        // Failure codes are only toasted: 1 asks to try again and 7 reports an existing purchase.
        listener.d(new e_2(1), null);
        assertEquals("Try Purchasing Again", ShadowToast.getTextOfLatestToast());
        listener.d(new e_2(7), null);
        assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());
    }
}
