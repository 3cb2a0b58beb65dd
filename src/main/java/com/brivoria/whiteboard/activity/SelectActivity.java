/*
 * Runs the start screen. It makes sure external storage can be written, creates the
 * Downloads/Whiteboard and Documents/SystemDataWB folders, and wires five buttons to
 * SelectActionListener with indices 0 to 4. The folders are created in onCreate when write access
 * is already held, or in onRequestPermissionsResult once it is granted; a denial shows a dialog
 * whose OK finishes the activity. Creating SystemDataWB is what calls showTrialDialog, so the
 * offer appears only when that folder was absent. onCreate and onResume both query
 * appUpdateManager and may show a non-cancellable OK dialog; onResume also starts TimerService
 * unless the full flag is set, and onDestroy stops it.
 */
package com.brivoria.whiteboard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.service.TimerService;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import app.listener.SelectAdListener;
import app.whiteboard.main.listener.UpdateDialogClickListener;
import app.whiteboard.main.listener.UpdateResumeClickListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import g.e.a.e.a.a.g_2;
import g.e.a.e.a.a.q;
import g.e.a.e.a.a.r;
import g.e.a.e.a.h.d;
import g.e.a.e.a.h.o;

import unnamed.SelectActionListener;

import java.io.File;
import java.util.HashMap;

public final class SelectActivity extends AppCompatActivity {
    public InterstitialAd interstitialAd;
    public boolean adFree;
    public final String tag = SelectActivity.class.getSimpleName();
    /**
     * Holds the single entry requested, so grantResults[0] in onRequestPermissionsResult refers to
     * it.
     */
    public final String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * It must match the check in onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 1001;
    public g.e.a.e.a.a.b appUpdateManager;
    /**
     * onActivityResult handles only results that carry this code.
     */
    public final int updateRequestCode = 1;
    public final String directoryPath = Environment.DIRECTORY_DOWNLOADS + "/Whiteboard/";
    /**
     * Both folders are resolved when the activity is constructed. Creating SystemDataWB, when it
     * is absent, is what leads to showTrialDialog.
     */
    public final File downloadDir = Environment.getExternalStoragePublicDirectory(directoryPath);
    public final File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + "/SystemDataWB");
    public HashMap viewCache;

    /**
     * Builds a fresh InterstitialAd into the field, replacing any earlier one, and starts loading
     * it with a SelectAdListener bound to the given activity.
     */
    public static final void loadInterstitialAd(SelectActivity activity) {
        activity.interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_interstitial_ID));
        SelectAdListener interstitialAdListener = new SelectAdListener(activity);
        activity.interstitialAd.loadAd(activity.interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK or cancelled gets the Play Store message.
        if (requestCode == this.updateRequestCode) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.d(this.tag, "Downloading success...");
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "Try Later", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, "Something went wrong please update from play-store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_actvity);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 23+ without access, the folders are created in onRequestPermissionsResult once
        // access is granted. Below 23 the permission comes with the install, and on 23+ it may
        // already be granted, so they are created here.
        boolean permissionCheck = sdkInt >= 23 && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0;
        // checkSelfPermission returns 0 for granted, so true here means API 23 or later without
        // write access yet.
        if (permissionCheck) {
            String[] permissions = this.storagePermissions;
            int requestCode = this.permissionRequestCode;
            // Request directly, or post the request to the main looper on older versions
            if (sdkInt >= 23) {
                validateRequestPermissionsRequestCode(requestCode);
                // The answer arrives in onRequestPermissionsResult, which repeats the folder
                // creation done in the else branch below.
                requestPermissions(permissions, requestCode);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> ActivityCompat.requestPermissions(this, permissions, requestCode));
            }
        } else {

            // mkdirs also creates any missing parent folders.
            if (downloadDir.exists()) {
                Log.d("folder", "exist");
            } else {
                Log.d("folder", "folder not exist Now created");
                downloadDir.mkdirs();
            }
            if (documentsDir.exists()){
                Log.d("folder1","exist");
            }else {
                Log.d("folder1", "folder not exist Now created");
                documentsDir.mkdirs();
                // Reached only when SystemDataWB had to be created.
                showTrialDialog();
            }


        }

        // Runs on every onCreate, right after the permission request is started, without waiting
        // for the user's answer.
        AudienceNetworkAds.initialize(SelectActivity.this);

        ((Button) findCachedView(R.id.drw_board)).setOnClickListener(new SelectActionListener(0, this));
        ((Button) findCachedView(R.id.gallry)).setOnClickListener(new SelectActionListener(1, this));
        ((Button) findCachedView(R.id.rate)).setOnClickListener(new SelectActionListener(2, this));
        ((Button) findCachedView(R.id.adv_vers)).setOnClickListener(new SelectActionListener(3, this));
        ((Button) findCachedView(R.id.remove_ads)).setOnClickListener(new SelectActionListener(4, this));

        // Lazily creates the shared update component
        r updateComponent;
        // Locking on g.e.a.d.a.class makes the null check and the store into a_4 one step, so
        // concurrent callers build at most one r and later calls reuse the stored one.
        synchronized (g.e.a.d.a.class) {
            if (g.e.a.d.a.a_4 == null) {
                Context applicationContext = getApplicationContext();
                // Uses the application context, and falls back to this activity only when that is
                // null.
                g_2 updateModule = new g_2(applicationContext == null ? this : applicationContext);
                g.e.a.d.a.x(updateModule, g_2.class);
                g.e.a.d.a.a_4 = new r(updateModule);
            }
            updateComponent = g.e.a.d.a.a_4;
        }
        // Must be assigned here because onResume calls a() on it, and the lifecycle always runs
        // onCreate first.
        this.appUpdateManager = updateComponent.f.a();
        o<g.e.a.e.a.a.a> updateInfo = this.appUpdateManager.a();

        // b receives the result as an Object and casts it; nothing inside runs unless n() returns
        // 2.
        g.e.a.e.a.h.b updateListener = new g.e.a.e.a.h.b() {
            @Override
            public void b(Object o) {

                final g.e.a.e.a.a.a result = (g.e.a.e.a.a.a) o;
                if (result.n() == 2) {
                    // Both values are set to non-null just above, so missing stays empty and the
                    // else branch builds q.
                    Integer appUpdateType = 1;
                    Boolean allowAssetPackDeletion = false;

                    String missing = "";
                    if (appUpdateType == null) {
                        missing = "".concat(" appUpdateType");
                    }
                    if (allowAssetPackDeletion == null) {
                        missing = String.valueOf(missing) + " allowAssetPackDeletion";
                    }

                    if (!missing.isEmpty()) {
                        throw new IllegalStateException(missing.length() != 0 ? "Missing required properties:".concat(missing) : new String("Missing required properties:"));
                    } else {
                        // q is built from 1 and false. Its b() picks the case below; for any value
                        // other than 0 or 1, pendingIntent stays null and no dialog appears.
                        final q updateOptions = new q(appUpdateType, false);
                        PendingIntent pendingIntent = null;
                        switch (updateOptions.b()) {
                            case 0:
                                // Each case prefers its direct getter (g or f) and falls back to i
                                // or h only when j(updateOptions) is true. If neither applies,
                                // pendingIntent stays null.
                                if (result.g() != null) {
                                    pendingIntent = result.g();
                                } else if (result.j(updateOptions)) {
                                    pendingIntent = result.i();
                                }
                                break;
                            case 1:
                                if (result.f() != null) {
                                    pendingIntent = result.f();
                                } else if (result.j(updateOptions)) {
                                    pendingIntent = result.h();
                                }
                                break;
                        }

                        if (pendingIntent != null) {
                            final Dialog dialog = new Dialog(SelectActivity.this);
                            View dialogView = SelectActivity.this.getLayoutInflater().inflate(R.layout.exit_massage, null);
                            Button exit = dialogView.findViewById(R.id.btn_exit);
                            Button cancel = dialogView.findViewById(R.id.btn_cancel);
                            // Hiding Cancel leaves OK as the only button.
                            cancel.setVisibility(View.GONE);
                            exit.setText("OK");
                            TextView textView = dialogView.findViewById(R.id.textView);
                            textView.setTextSize(15.0F);
                            textView.setText("Update is Available With More Stable Version");
                            Window window = dialog.getWindow();
                            // A transparent window background leaves only the inflated layout's
                            // own drawing visible.
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setContentView(dialogView);
                            // The pending intent and the dialog go to UpdateDialogClickListener.
                            // Because of setCancelable(false) below, Back and outside touches
                            // don't close the dialog, leaving OK.
                            exit.setOnClickListener(new UpdateDialogClickListener(SelectActivity.this, pendingIntent, dialog));
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }

            }
        };
        updateInfo.b(d.a, updateListener);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent serviceIntent = new Intent(SelectActivity.this, TimerService.class);
        // Stops the TimerService started by onResume or by the trial dialog; calling stopService
        // on a service that is not running has no effect.
        SelectActivity.this.stopService(serviceIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored here.
        if (requestCode == this.permissionRequestCode) {
            // An empty grantResults array counts as a denial. 0 is the granted value, and index 0
            // is the single write permission requested.
            if (!(grantResults.length == 0) && grantResults[0] == 0) {
                // Resolves the same folder as downloadDir.
                File directory = Environment.getExternalStoragePublicDirectory(directoryPath);

                if (directory.exists()) {
                    Log.d("folder", "exist");
                } else {
                    Log.d("folder", "folder not exist Now created");
                    directory.mkdirs();

                }
                if (documentsDir.exists()){
                    Log.d("folder1","exist");
                }else {
                    Log.d("folder1", "folder not exist Now created");
                    documentsDir.mkdirs();
                    showTrialDialog();
                }

            } else {
                (new AlertDialog.Builder(this)).setTitle("No Permission").setMessage("Extremely Sorry \nWithout Permission  you can not use this Application\nIf you want to use then find this app in app setting and give us permission ").setCancelable(false).setPositiveButton(" Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable, so OK is the only way out, and it closes
                        // this screen.
                        SelectActivity.this.finish();
                    }
                }).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume, including the first one right after onCreate.
        o<g.e.a.e.a.a.a> updateInfo = this.appUpdateManager.a();
        g.e.a.e.a.h.b updateListener = new g.e.a.e.a.h.b() {
            @Override
            public void b(Object o) {

                final g.e.a.e.a.a.a result = (g.e.a.e.a.a.a) o;
                // The dialog is shown only when n() returns 3. It repeats the onCreate layout and
                // settings, but here result.f() goes to UpdateResumeClickListener as returned.
                if (result.n() == 3) {


                    final Dialog dialog = new Dialog(SelectActivity.this);
                    View dialogView = SelectActivity.this.getLayoutInflater().inflate(R.layout.exit_massage, null);
                    Button exit = dialogView.findViewById(R.id.btn_exit);
                    Button cancel = dialogView.findViewById(R.id.btn_cancel);
                    cancel.setVisibility(View.GONE);
                    exit.setText("OK");
                    TextView textView = dialogView.findViewById(R.id.textView);
                    textView.setTextSize(15.0F);
                    textView.setText("Update is Available With More Stable Version");
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(dialogView);
                    exit.setOnClickListener(new UpdateResumeClickListener(SelectActivity.this, result.f(), dialog));
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        };


        updateInfo.b(d.a, updateListener);

        // Re-read on each resume, so values written to this preferences file elsewhere take effect
        // on return. Both flags default to false.
        final SharedPreferences settings = this.getSharedPreferences("BillingActivity", 0);
        this.adFree = settings.getBoolean("adfree", false);
        boolean fullVersion = settings.getBoolean("full", false);

        if (!fullVersion) {
            // startForegroundService exists only from API 26, so older versions use startService.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent serviceIntent = new Intent(SelectActivity.this, TimerService.class);
                startForegroundService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(SelectActivity.this, TimerService.class);
                startService(serviceIntent);
            }
        }

    }

    /**
     * Shows a non-cancellable dialog. Nothing is stored until OK is tapped; OK then writes the
     * futureTime deadline into the BillingActivity preferences and starts TimerService.
     */
    public final void showTrialDialog() {
        (new AlertDialog.Builder(this, R.style.com_facebook_auth_dialog)).setTitle("Trial Period Activated").setMessage(Html.fromHtml("Welcome to WhiteBoard<br>This app content Ads and in-app purchase activity if you want remove ads then purchase time periods.But You are new User so We offer Trial of Premium Version for period of 1 day<br>Thank you<br>Enjoy<br><b>Note: If you uninstall/Reinstall app then You will lose your Trial Period</b>")).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // 86,400,000 ms is 24 × 60 × 60 × 1000, which is one day. Tapping OK at time t
                // stores t + 86,400,000 as futureTime.
                long futureDate = System.currentTimeMillis() + (long) 86400000;
                SharedPreferences settings = SelectActivity.this.getSharedPreferences("BillingActivity", 0);
                settings.edit().putLong("futureTime", futureDate).apply();
                Intent serviceIntent = new Intent(SelectActivity.this, TimerService.class);
                // Uses startService on all versions, unlike onResume, which uses
                // startForegroundService from API 26.
                SelectActivity.this.startService(serviceIntent);
            }
        }).setCancelable(false).show();
    }

    /**
     * The first lookup of an id calls findViewById and stores the result; later lookups read
     * viewCache. A null result is stored but reads back as null, so that id is searched again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;

    }
}
