/*
 * Runs a purchase screen that offers three in-app products, connects to the billing service and
 * applies each completed purchase to stored preferences and a countdown service. onCreate builds
 * the product query, reads the stored "full" flag, creates the billing client with an inner
 * purchase listener, connects it inline, and wires three buttons that each re-query product
 * details and launch a purchase flow for one list position. The one-day and month products store
 * an expiry in "futureTime" and start TimerService, while the seven-day product sets the "full"
 * and "adfree" flags and stops it. While the screen is resumed, countdown broadcasts update the
 * subscription text and remainingMillis, and later purchases add their time onto that value.
 */
package com.brivoria.whiteboard.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.brivoria.whiteboard.R;

import androidx.appcompat.app.AppCompatActivity;

import g.a.a.a.c;
import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.i_2;
import g.a.a.a.j;
import g.a.a.a.q;
import g.a.a.a.r;
import g.a.a.a.u;
import g.a.a.a.v;

import app.billing.SkuDetailsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import unnamed.PurchaseAcknowledgeListener;

/**
 * Holds the billing client, the preferences and the last countdown value as instance state shared
 * by the lifecycle methods, the broadcast receiver and the inner callbacks.
 */
public final class BillingPurchase extends AppCompatActivity implements g.a.a.a.h_2 {
    /**
     * Assigned once in onCreate; every use goes through requireNonNull, so a use before assignment
     * would throw.
     */
    public g.a.a.a.a billingClient;
    public SharedPreferences prefs;
    /**
     * Milliseconds left on the running countdown, taken from the latest broadcast's "milis" extra
     * (0 when absent); the purchase handler adds new days on top of it, so a purchase made before
     * any broadcast arrives counts from now.
     */
    public long remainingMillis;
    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    public HashMap viewCache;

    /**
     * The activity's own callback only shows a toast; the client built in onCreate is handed a
     * separate inner listener, so real purchase handling happens there.
     */
    @Override
    public void d(e_2 billingResult, List<Purchase> list) {
        Toast.makeText(this, "onPurchases Updated", 0).show();
    }

    /**
     * Filled once in onCreate; the connection callback and all three buttons pass its a() result
     * to the client's c call.
     */
    public final i_2.a skuParamsBuilder = new i_2.a();
    /**
     * The order here sets the query contents: one-day, seven-day, then month.
     */
    public List<String> skuIds = new ArrayList();
    /**
     * Compared with each purchase's "productId" field, so these must match the store's product ids
     * exactly.
     */
    public String oneDayProductId = "onedaypurchase";
    public String sevenDayProductId = "sevendaypurchase";
    public String monthProductId = "monthpurchase";


    /**
     * Read from the "full" preference only in onCreate; the purchase handler writes the preference
     * but never updates this field.
     */
    public boolean isFullPurchased;
    /**
     * Registered in onResume and removed in onPause, so countdown updates reach the screen only
     * while it is in the foreground.
     */
    public final BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BillingPurchase billingPurchase = BillingPurchase.this;
            Objects.requireNonNull(intent);
            String stringExtra = intent.getStringExtra("time");
            // Stored before the string is examined, so "Finish" and "purchased" broadcasts also
            // overwrite remainingMillis, and a missing extra resets it to 0.
            billingPurchase.remainingMillis = intent.getLongExtra("milis", 0);
            if (stringExtra != null) {
                // The hash comparison only narrows the candidates; each branch still calls equals,
                // so a different string with a colliding hash falls through to the countdown text.
                int hashCode = stringExtra.hashCode();
                if (hashCode != -1791517821) {
                    if (hashCode == 2104391859 && stringExtra.equals("Finish")) {
                        TextView textView = (TextView) billingPurchase.findViewCached(R.id.subscription);
                        textView.setText("No Purchase Found/Expire\nLOCK :Removed All Ads");
                        // Stopping TimerService ends the countdown once it reports that it has
                        // finished.
                        billingPurchase.stopService(new Intent(billingPurchase, TimerService.class));
                        return;
                    }
                } else if (stringExtra.equals("purchased")) {
                    Toast.makeText(billingPurchase, "purchase", 0).show();
                    TextView textView2 = (TextView) billingPurchase.findViewCached(R.id.subscription);
                    textView2.setText("Thank You,\nFull purchase found\nRemoved All Ads");
                    billingPurchase.stopService(new Intent(billingPurchase, TimerService.class));
                    return;
                }
            }
            // Reached when the time is null or is any string other than the two keywords; a null
            // time shows as "null" through string concatenation.
            TextView textView3 = (TextView) billingPurchase.findViewCached(R.id.subscription);
            textView3.setText("Removed All Ads \n Your Purchase Expire in \n " + stringExtra + " ");
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_purchase);
        getWindow().setFlags(1024, 1024);
        // Each activity instance starts with a fresh list, so re-creating the screen does not add
        // duplicate ids.
        this.skuIds.add(this.oneDayProductId);
        this.skuIds.add(this.sevenDayProductId);
        this.skuIds.add(this.monthProductId);
        i_2.a paramsBuilder = this.skuParamsBuilder;
        List<String> list = this.skuIds;
        // The builder gets a copy, so later changes to skuIds do not alter the queries.
        paramsBuilder.b = new ArrayList<>(list);
        // The product type string sent with every details query.
        paramsBuilder.a = "inapp";
        // The private preference file (mode 0) holds the "full", "adfree" and "futureTime" values
        // written by the purchase handler below.
        SharedPreferences sharedPreferences = getSharedPreferences("BillingActivity", 0);
        this.prefs = sharedPreferences;
        Objects.requireNonNull(sharedPreferences);
        sharedPreferences.getBoolean("adfree", false);
        SharedPreferences sharedPreferences2 = this.prefs;
        Objects.requireNonNull(sharedPreferences2);
        this.isFullPurchased = sharedPreferences2.getBoolean("full", false);
        // With a stored full purchase, the buttons are disabled before any connection is made, so
        // no new purchase flow can start from this screen.
        if (this.isFullPurchased) {
            TextView textView = (TextView) findViewCached(R.id.subscription);
            textView.setText(new StringBuilder("Thank You\nFull purchase found\nRemoved All Ads"));
            Button button = (Button) findViewCached(R.id.btn_oneday);
            button.setEnabled(false);
            Button button2 = (Button) findViewCached(R.id.btn_onemonth);
            button2.setEnabled(false);
            Button button3 = (Button) findViewCached(R.id.btn_oneweak);
            button3.setEnabled(false);
        }
        // Receives purchase updates from the client constructed below; this listener, not the
        // activity's own d method, does the handling.
        g.a.a.a.h_2 purchasesUpdatedListener = new g.a.a.a.h_2() {
            @Override
            public final void d(e_2 billingResult, List<Purchase> list) {
                // A null list or a non-zero result code skips every purchase and goes to the toast
                // branch.
                if (list != null && billingResult.a == 0) {
                    for (Purchase purchase : list) {
                        BillingPurchase billingPurchase = BillingPurchase.this;
                        try {
                            // Reads productId from the purchase's c JSON object; a missing key
                            // yields a value equal to none of the three ids, so that purchase
                            // matches no branch and is skipped.
                            String productId = purchase.c.optString("productId");
                            if (Objects.equals(productId, billingPurchase.oneDayProductId)) {
                                String purchaseToken = purchase.a();
                                // A missing token throws; the catch below shows its message and
                                // the loop moves on to the next purchase.
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                f_2 consumeParams = new f_2();
                                consumeParams.a = purchaseToken;
                                // The first argument differs per product (0, 1, 2) and is handed
                                // to the listener together with the activity.
                                PurchaseAcknowledgeListener consumeListener = new PurchaseAcknowledgeListener(0, billingPurchase);
                                g.a.a.a.a client = billingPurchase.billingClient;
                                Objects.requireNonNull(client);
                                client.a(consumeParams, consumeListener);
                                // one day on top of the time still remaining
                                long futureTime = billingPurchase.remainingMillis + System.currentTimeMillis() + 86400000;
                                SharedPreferences preferences = billingPurchase.prefs;
                                Objects.requireNonNull(preferences);
                                preferences.edit().putLong("futureTime", futureTime).apply();
                                // From API 26 on, the timer is started as a foreground service;
                                // older versions use a plain startService.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    billingPurchase.startForegroundService(new Intent(billingPurchase, TimerService.class));
                                    // continue skips the remaining product checks for this
                                    // purchase.
                                    continue;
                                }
                                billingPurchase.startService(new Intent(billingPurchase, TimerService.class));
                                continue;
                            }
                            // The seven-day product grants the lasting full flags instead of an
                            // expiry time.
                            if (Objects.equals(productId, billingPurchase.sevenDayProductId)) {
                                String purchaseToken = purchase.a();
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                f_2 consumeParams = new f_2();
                                consumeParams.a = purchaseToken;
                                PurchaseAcknowledgeListener consumeListener = new PurchaseAcknowledgeListener(1, billingPurchase);
                                g.a.a.a.a client = billingPurchase.billingClient;
                                Objects.requireNonNull(client);
                                client.a(consumeParams, consumeListener);
                                SharedPreferences preferences = billingPurchase.prefs;
                                Objects.requireNonNull(preferences);
                                // Clearing futureTime to 0 and stopping TimerService drop any
                                // running countdown, since the full flag replaces it.
                                preferences.edit().putLong("futureTime", 0L).apply();
                                SharedPreferences preferences2 = billingPurchase.prefs;
                                Objects.requireNonNull(preferences2);
                                preferences2.edit().putBoolean("full", true).putBoolean("adfree", true).apply();
                                billingPurchase.stopService(new Intent(billingPurchase, TimerService.class));
                                Environment.getExternalStoragePublicDirectory(Environment.getRootDirectory()
                                        + "/Androidx").mkdirs();
                                // Sets the same text and disabled buttons as onCreate's
                                // full-purchase branch, so the screen matches what a later launch
                                // will show.
                                TextView textView = (TextView) billingPurchase.findViewCached(R.id.subscription);
                                textView.setText("Thank You\nFull purchase found\nRemoved All Ads");
                                Button button = (Button) billingPurchase.findViewCached(R.id.btn_oneday);
                                button.setEnabled(false);
                                Button button2 = (Button) billingPurchase.findViewCached(R.id.btn_onemonth);
                                button2.setEnabled(false);
                                Button button3 = (Button) billingPurchase.findViewCached(R.id.btn_oneweak);
                                button3.setEnabled(false);
                                continue;
                            }
                            if (Objects.equals(productId, billingPurchase.monthProductId)) {
                                String purchaseToken = purchase.a();
                                if (purchaseToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                f_2 consumeParams = new f_2();
                                consumeParams.a = purchaseToken;
                                PurchaseAcknowledgeListener consumeListener = new PurchaseAcknowledgeListener(2, billingPurchase);
                                g.a.a.a.a client = billingPurchase.billingClient;
                                Objects.requireNonNull(client);
                                client.a(consumeParams, consumeListener);
                                // 28 days on top of the time still remaining
                                long futureTime = billingPurchase.remainingMillis + System.currentTimeMillis() + 2073600000 + 345600000;
                                SharedPreferences preferences = billingPurchase.prefs;
                                Objects.requireNonNull(preferences);
                                preferences.edit().putLong("futureTime", futureTime).apply();
                                if (Build.VERSION.SDK_INT >= 26) {
                                    billingPurchase.startForegroundService(new Intent(billingPurchase, TimerService.class));
                                    continue;
                                }
                                billingPurchase.startService(new Intent(billingPurchase, TimerService.class));
                            }
                        } catch (Exception e) {
                            // An exception for one purchase is shown as a toast, and the loop
                            // continues with the next purchase.
                            Toast.makeText(billingPurchase, e.getMessage(), 0).show();
                        }
                    }
                } else {
                    // Only codes 1 and 7 produce a message; any other failure code is silent.
                    int responseCode = billingResult.a;
                    if (responseCode == 1) {
                        Toast.makeText(BillingPurchase.this, "Try Purchasing Again", 0).show();
                    } else if (responseCode == 7) {
                        Toast.makeText(BillingPurchase.this, "Already Purchased", 0).show();
                    }
                }
            }
        };
        // The client gets the inner listener rather than the activity, so purchase updates reach
        // the handler above.
        g.a.a.a.b billingClientImpl = new g.a.a.a.b(null, this, purchasesUpdatedListener);
        this.billingClient = billingClientImpl;
        // The a method is empty; all connection outcomes arrive through b.
        c stateListener = new c() {
            @Override
            public void a() {
            }

            @Override
            public void b(e_2 billingResult) {
                // On code 0 it queries product details through SkuDetailsListener; any other code
                // only shows "Failed to connect". Each path of the connection code below reports
                // here, including the early exits.
                if (billingResult.a == 0) {
                    g.a.a.a.a client = BillingPurchase.this.billingClient;
                    Objects.requireNonNull(client);
                    client.c(BillingPurchase.this.skuParamsBuilder.a(), new SkuDetailsListener(BillingPurchase.this));
                    return;
                }
                Toast.makeText(BillingPurchase.this.getApplicationContext(), "Failed to connect", 0).show();
            }
        };
        // Connect to the billing service
        if (billingClientImpl.d()) {
            // An already valid connection reports r.i at once without binding again.
            g.e.a.c.e.d.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.b(r.i);
        } else {
            // The stored state picks the path: 1 reports r.c and 3 reports r.j without any change,
            // and any other value starts a new bind.
            int state = billingClientImpl.a_4;
            if (state == 1) {
                g.e.a.c.e.d.a.b("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.b(r.c);
            } else if (state == 3) {
                g.e.a.c.e.d.a.b("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                stateListener.b(r.j);
            } else {
                // State is set to 1 before binding, so another connect attempt in the meantime
                // takes the state-1 branch above.
                billingClientImpl.a_4 = 1;
                v broadcastManager = billingClientImpl.d;
                u purchasesReceiver = broadcastManager.b;
                Context context = broadcastManager.a;
                IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The b flag stops the receiver from being registered twice across repeated
                // connection attempts.
                if (!purchasesReceiver.b) {
                    context.registerReceiver(purchasesReceiver.c.b, intentFilter);
                    purchasesReceiver.b = true;
                }
                g.e.a.c.e.d.a.a("BillingClient", "Starting in-app billing setup.");
                q serviceConnection = new q(billingClientImpl, stateListener);
                billingClientImpl.g_3 = serviceConnection;
                // The bind intent is limited to the com.android.vending package, and the resolved
                // service must also come from that package with a non-null name before binding.
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = billingClientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    // Only the first matching service is used.
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if (!"com.android.vending".equals(packageName) || serviceName == null) {
                            g.e.a.c.e.d.a.b("BillingClient", "The device doesn't have valid Play Store.");
                            // Each failure path resets the state to 0 so a later attempt can start
                            // over, and reports r.b through the callback.
                            billingClientImpl.a_4 = 0;
                            g.e.a.c.e.d.a.a("BillingClient", "Billing service unavailable on device.");
                            stateListener.b(r.b);
                        } else {
                            ComponentName componentName = new ComponentName(packageName, serviceName);
                            Intent intent2 = new Intent(intent);
                            intent2.setComponent(componentName);
                            intent2.putExtra("playBillingLibraryVersion", billingClientImpl.b);
                            // A true result only means the bind request was accepted; no callback
                            // is made here on success.
                            if (billingClientImpl.e.bindService(intent2, billingClientImpl.g_3, 1)) {
                                g.e.a.c.e.d.a.a("BillingClient", "Service was bonded successfully.");
                            } else {
                                g.e.a.c.e.d.a.b("BillingClient", "Connection to Billing service is blocked.");
                                billingClientImpl.a_4 = 0;
                                g.e.a.c.e.d.a.a("BillingClient", "Billing service unavailable on device.");
                                stateListener.b(r.b);
                            }
                        }
                    } else {
                        billingClientImpl.a_4 = 0;
                        g.e.a.c.e.d.a.a("BillingClient", "Billing service unavailable on device.");
                        stateListener.b(r.b);
                    }
                } else {
                    billingClientImpl.a_4 = 0;
                    g.e.a.c.e.d.a.a("BillingClient", "Billing service unavailable on device.");
                    stateListener.b(r.b);
                }
            }
        }
        ((Button) findViewCached(R.id.btn_oneday)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                g.a.a.a.a client = BillingPurchase.this.billingClient;
                Objects.requireNonNull(client);
                client.c(BillingPurchase.this.skuParamsBuilder.a(), new j() {
                    @Override
                    public final void a(e_2 billingResult, List<SkuDetails> list) {
                        // A null list or non-zero code does nothing, so a failed query gives the
                        // user no feedback.
                        if (list != null && billingResult.a == 0) {
                            g.a.a.a.d.a flowParamsBuilder = new g.a.a.a.d.a();
                            flowParamsBuilder.b(list.get(1));
                            g.a.a.a.d flowParams = flowParamsBuilder.a();
                            g.a.a.a.a launchClient = BillingPurchase.this.billingClient;
                            Objects.requireNonNull(launchClient);
                            launchClient.b(BillingPurchase.this, flowParams);
                        }
                    }
                });
            }
        });
        ((Button) findViewCached(R.id.btn_oneweak)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                g.a.a.a.a client = BillingPurchase.this.billingClient;
                Objects.requireNonNull(client);
                client.c(BillingPurchase.this.skuParamsBuilder.a(), new j() {
                    @Override
                    public final void a(e_2 billingResult, List<SkuDetails> list) {
                        if (list != null && billingResult.a == 0) {
                            g.a.a.a.d.a flowParamsBuilder = new g.a.a.a.d.a();
                            flowParamsBuilder.b(list.get(2));
                            g.a.a.a.d flowParams = flowParamsBuilder.a();
                            g.a.a.a.a launchClient = BillingPurchase.this.billingClient;
                            Objects.requireNonNull(launchClient);
                            launchClient.b(BillingPurchase.this, flowParams);
                        }
                    }
                });
            }
        });
        ((Button) findViewCached(R.id.btn_onemonth)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                g.a.a.a.a client = BillingPurchase.this.billingClient;
                Objects.requireNonNull(client);
                client.c(BillingPurchase.this.skuParamsBuilder.a(), new j() {
                    @Override
                    public final void a(e_2 billingResult, List<SkuDetails> list) {
                        if (list != null && billingResult.a == 0) {
                            g.a.a.a.d.a flowParamsBuilder = new g.a.a.a.d.a();
                            flowParamsBuilder.b(list.get(0));
                            g.a.a.a.d flowParams = flowParamsBuilder.a();
                            g.a.a.a.a launchClient = BillingPurchase.this.billingClient;
                            Objects.requireNonNull(launchClient);
                            launchClient.b(BillingPurchase.this, flowParams);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(this.timerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts with this action reach timerReceiver.
        IntentFilter countdownFilter = new IntentFilter("com.example.whiteboard.countdown_br");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.timerReceiver, countdownFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.timerReceiver, countdownFilter);
        }
    }

    @Override
    public void onStop() {
        try {
            // onPause has normally already removed the receiver by this point, and unregistering
            // it again throws IllegalArgumentException, which the empty catch absorbs.
            unregisterReceiver(this.timerReceiver);
        } catch (Exception ignored) {
        }
        super.onStop();
    }

    /**
     * Looks up a view once and reuses it on later calls.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null result is cached too, but it reads as a miss here, so a missing id is looked up
        // again on every call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }
}
