package g.a.a.a;

import android.app.Activity;

// Stand-in for Play Billing's BillingClient: consume, launch the purchase flow, query SKU details.
public abstract class a {
    public abstract void a(f_2 params, g_2 listener);

    public abstract void b(Activity activity, d params);

    public abstract void c(i_2 params, j listener);
}
