/*
 * Implements the callback a from g_2 so that kinds 0 to 2 show a short "Purchase Acknowledged"
 * toast on the context, whatever billingResult and s it receives.
 */
package unnamed;

import android.widget.Toast;

import com.brivoria.whiteboard.service.BillingPurchase;

import g.a.a.a.e_2;
import g.a.a.a.g_2;

public final class PurchaseAcknowledgeListener implements g_2 {
    /**
     * Held as Object and cast on use, so a context that is not a BillingPurchase fails with a
     * ClassCastException inside the callback.
     */
    public final Object context;
    public final int kind;

    public PurchaseAcknowledgeListener(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final  void a( e_2 billingResult,  String s) {
        // All three known kinds behave alike, and neither argument is read.
        switch (this.kind) {
            case 0:
                Toast.makeText((BillingPurchase) this.context, "Purchase Acknowledged", 0).show();
                return;
            case 1:
                Toast.makeText((BillingPurchase) this.context, "Purchase Acknowledged", 0).show();
                return;
            case 2:
                Toast.makeText((BillingPurchase) this.context, "Purchase Acknowledged", 0).show();
                return;
            // Any other kind throws a NullPointerException, since throw null does so.
            default:
                throw null;
        }
    }
}
