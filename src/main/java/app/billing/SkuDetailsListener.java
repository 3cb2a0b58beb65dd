/*
 * Fills a BillingPurchase screen's price labels by matching each SkuDetails entry against the
 * screen's one-day, seven-day and month product ids.
 */
package app.billing;

import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.brivoria.whiteboard.R;
import com.brivoria.whiteboard.service.BillingPurchase;

import g.a.a.a.e_2;
import g.a.a.a.j;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used in [BillingPurchase], for querying the SkuDetails for each product.
 */
public final class SkuDetailsListener implements j {
    public final BillingPurchase purchase;

    @Override
    public final void a(e_2 mbillingResult, List<SkuDetails> skuDetailsList) {
        // Nothing is updated unless the list is non-null and the result's a field is 0. An entry
        // whose b() value matches none of the three ids is skipped.
        if (skuDetailsList != null && mbillingResult.a == 0) {
            Iterator iterator = skuDetailsList.iterator();

            while (iterator.hasNext()) {
                SkuDetails skuDetails = (SkuDetails) iterator.next();
                String sku = skuDetails.b();

                if (Intrinsics.areEqual(sku, purchase.oneDayProductId)) {
                    // The label shows "Price :- " followed by a() of the matching entry. If a
                    // product id appears twice, the later entry overwrites the label.
                    TextView textView = (TextView) purchase.findViewCached(R.id.one_day_price);
                    textView.setText("Price :- " + skuDetails.a());
                } else if (Intrinsics.areEqual(sku, purchase.sevenDayProductId)) {
                    // The seven-day product is written to the one_weak_price label.
                    TextView textView = (TextView) purchase.findViewCached(R.id.one_weak_price);
                    textView.setText("Price :- " + skuDetails.a());
                } else if (Intrinsics.areEqual(sku, purchase.monthProductId)) {
                    TextView textView = (TextView) purchase.findViewCached(R.id.one_month_price);
                    textView.setText("Price :- " + skuDetails.a());
                }
            }
        }
    }

    /**
     * The purchase screen supplies both the ids to match and the cached views to write to.
     */
    public SkuDetailsListener(BillingPurchase purchase) {
        this.purchase = purchase;
    }
}
