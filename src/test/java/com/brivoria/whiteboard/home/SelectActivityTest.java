/*
 * Exercises the home screen under Robolectric: the storage permission flow that makes the
 * Whiteboard and SystemDataWB folders and offers a trial, the menu buttons with their
 * interstitials and store links, the update dialog and its results, and the TimerService
 * lifecycle. Each test starts a fresh SelectActivity through launch(), which also drains the main
 * looper, and reads what it did from Robolectric's records of dialogs, toasts, logs and started
 * activities and services, the last two popped one at a time by next() and nextService().
 */
package com.brivoria.whiteboard.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.activity.*;
import com.brivoria.whiteboard.service.*;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after every test and clears the static update field, so the fake set in the
     * update test cannot reach any other test.
     */
    @Before
    @After
    public void resetUpdateComponent() {
        g.e.a.d.a.a_4 = null;
    }

    /**
     * Setup runs create, start and resume; the idle afterwards runs the callbacks the activity
     * posted meanwhile.
     */
    static ActivityController<SelectActivity> launch() {
        ActivityController<SelectActivity> c = Robolectric.buildActivity(SelectActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /**
     * Clicks, then drains the main looper, so work the click posts is done before the caller
     * asserts.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File folder(String type, String name) {
        return new File(Environment.getExternalStoragePublicDirectory(type), name);
    }

    // Robolectric's getExternalStoragePublicDirectory makes the folder it names: remove them as
    // on a first start.
    static SelectActivity firstStart() {
        SelectActivity home = launch().get();
        // delete() gives false for a missing or non-empty folder, so this also fails if either
        // folder was absent or had content.
        assertTrue(home.downloadDir.delete() && home.documentsDir.delete());
        return home;
    }

    /**
     * Pops the oldest started activity: an explicit intent gives its class name, a link such as a
     * store page gives its URI; with none left it throws a NullPointerException.
     */
    String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    /**
     * Pops the oldest started service's class name, or gives null when none is queued.
     */
    String nextService() {
        Intent i = shadowOf(app).getNextStartedService();
        return i == null ? null : i.getComponent().getClassName();
    }

    long adsShown() {
        return ShadowLog.getLogsForTag("SelectActivity").stream().filter(l -> l.msg.equals("Interstitial ad displayed.")).count();
    }

    @Test
    public void grantedStorageMakesFoldersAndOffersTrialOnce() {
        SelectActivity home = firstStart();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1001, asked.requestCode);
        assertArrayEquals(new String[]{STORAGE}, asked.requestedPermissions);
        // A result of 0 is PackageManager.PERMISSION_GRANTED; it leads to both folders being made
        // and the trial dialog being shown.
        home.onRequestPermissionsResult(1001, asked.requestedPermissions, new int[]{0});
        assertTrue(folder(Environment.DIRECTORY_DOWNLOADS, "Whiteboard").isDirectory());
        assertTrue(folder(Environment.DIRECTORY_DOCUMENTS, "SystemDataWB").isDirectory());

        AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Trial Period Activated", shadowOf(trial).getTitle().toString());
        assertFalse(shadowOf(trial).isCancelable());
        // Start-up already queued TimerService (see the timer test), so the queue is emptied to
        // leave only what the OK click starts.
        shadowOf(app).clearStartedServices();
        long now = System.currentTimeMillis();
        click(trial.getButton(AlertDialog.BUTTON_POSITIVE));
        long ahead = app.getSharedPreferences("BillingActivity", 0).getLong("futureTime", 0) - now;
        // 86_400_000 ms is one day; the 60-second window allows for time passing between reading
        // now and the click saving futureTime.
        assertTrue(ahead >= 86_400_000L && ahead < 86_460_000L);
        assertEquals(TimerService.class.getName(), nextService());

        // A second grant on a new home screen shows no new dialog: the latest alert is still the
        // accepted trial.
        SelectActivity again = launch().get();
        again.onRequestPermissionsResult(1001, new String[]{STORAGE}, new int[]{0});
        assertSame(trial, ShadowAlertDialog.getLatestAlertDialog());

        // Access granted in the settings before the next start: folders and trial come at once.
        shadowOf(app).grantPermissions(STORAGE);
        // documentsDir is already set before setup(), so the folder can be removed before onCreate
        // runs; the check below then shows that start-up with the permission held makes it again.
        ActivityController<SelectActivity> granted = Robolectric.buildActivity(SelectActivity.class);
        assertTrue(granted.get().documentsDir.delete());
        granted.setup();
        assertNull(shadowOf(granted.get()).getLastRequestedPermission());
        assertTrue(folder(Environment.DIRECTORY_DOCUMENTS, "SystemDataWB").isDirectory());
        // Unlike the second grant above, this start-up shows a fresh trial dialog.
        assertNotSame(trial, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Trial Period Activated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void deniedOrEmptyStorageAnswerShowsNoPermissionWhoseOkClosesHome() {
        // -1 is PERMISSION_DENIED and an empty array is what Android passes when the request is
        // cancelled; both must end in the same dialog.
        for (int[] answer : new int[][]{{-1}, {}}) {
            SelectActivity home = firstStart();
            home.onRequestPermissionsResult(1001, new String[]{STORAGE}, answer);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("No Permission", shadowOf(dialog).getTitle().toString());
            assertFalse(folder(Environment.DIRECTORY_DOCUMENTS, "SystemDataWB").exists());
            click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    public void menuOpensScreensLoadingInterstitialUnlessAdFree() {
        SelectActivity home = launch().get();
        click(home.findViewById(R.id.drw_board));
        assertEquals(MainActivity.class.getName(), next(home));
        // Each of the two menu clicks shows one interstitial, so the count goes 1 and then 2.
        assertEquals(1, adsShown());
        click(home.findViewById(R.id.gallry));
        assertEquals(GalleryActivity.class.getName(), next(home));
        assertEquals(2, adsShown());
        click(home.findViewById(R.id.remove_ads));
        assertEquals(BillingPurchase.class.getName(), next(home));

        app.getSharedPreferences("BillingActivity", 0).edit().putBoolean("adfree", true).commit();
        SelectActivity adFree = launch().get();
        click(adFree.findViewById(R.id.drw_board));
        assertEquals(MainActivity.class.getName(), next(adFree));
        click(adFree.findViewById(R.id.gallry));
        assertEquals(GalleryActivity.class.getName(), next(adFree));
        // Still 2: with adfree set, both buttons open their screens with no ad.
        assertEquals(2, adsShown());
    }

    /**
     * Makes the package manager resolve a VIEW intent for exactly this URI, so starting it
     * succeeds once activity checks are on.
     */
    void answer(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void rateAndAdvancedOpenMarketElseWebStore() {
        SelectActivity home = launch().get();
        // With checks on, starting an intent that nothing resolves throws; in the first round only
        // web URIs resolve and the web pages are expected, in the second market URIs also resolve
        // and market is expected.
        shadowOf(app).checkActivities(true);
        String[] pages = {"details?id=" + app.getPackageName(), "details?id=com.example.OnBoardRecord"};
        int[] buttons = {R.id.rate, R.id.adv_vers};
        for (String store : new String[]{"http://play.google.com/store/apps/", "market://"}) {
            for (String page : pages) answer(store + page);
            for (int i = 0; i < 2; i++) {
                click(home.findViewById(buttons[i]));
                assertEquals(store + pages[i], next(home));
            }
        }
    }

    /**
     * Shared by both update cases: the dialog must be non-cancelable with only its OK button, and
     * OK must close it and start the PendingIntent's sender with request code 1, the code whose
     * results updateResultsLogOrToast feeds back.
     */
    static void okLaunchesUpdate(SelectActivity home, PendingIntent update) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update is Available With More Stable Version", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        click(dialog.findViewById(R.id.btn_exit));
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentSenderRequest request = shadowOf(home).getLastIntentSenderRequest();
        assertEquals(1, request.requestCode);
        assertEquals(update.getIntentSender(), request.intentSender);
    }

    @Test
    public void availableOrInProgressUpdateShowsOkOnlyDialogLaunchingIt() {
        g.e.a.d.a.a_4 = new g.e.a.e.a.a.r(new g.e.a.e.a.a.g_2(app));
        g.e.a.e.a.a.b manager = g.e.a.d.a.a_4.f.a();
        manager.availability = 2;
        // Any PendingIntent will do; only its IntentSender is compared when OK is clicked.
        manager.immediate = PendingIntent.getActivity(app, 0, new Intent(app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        ActivityController<SelectActivity> c = launch();
        okLaunchesUpdate(c.get(), manager.immediate);

        manager.availability = 3;
        // Pausing and resuming runs the update check again, so the second availability value gets
        // its own dialog.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        okLaunchesUpdate(c.get(), manager.immediate);
    }

    @Test
    public void updateResultsLogOrToast() {
        SelectActivity home = launch().get();
        // Request code 1 is the update flow's: RESULT_OK (-1) only logs, RESULT_CANCELED (0)
        // toasts, and any other code, here 2, toasts the store message.
        home.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag(home.tag).stream().anyMatch(l -> l.msg.equals("Downloading success...")));
        assertNull(ShadowToast.getLatestToast());
        home.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Try Later", ShadowToast.getTextOfLatestToast());
        home.onActivityResult(1, 2, null);
        assertEquals("Something went wrong please update from play-store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timerServiceRunsOnEachResumeUnlessFullAndStopsOnDestroy() {
        ActivityController<SelectActivity> c = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(TimerService.class.getName(), nextService());
        c.pause().resume();
        assertEquals(TimerService.class.getName(), nextService());
        // With full set, the next resume starts no timer, which nextService() shows by returning
        // null.
        app.getSharedPreferences("BillingActivity", 0).edit().putBoolean("full", true).commit();
        c.pause().resume();
        assertNull(nextService());
        c.pause().stop().destroy();
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
