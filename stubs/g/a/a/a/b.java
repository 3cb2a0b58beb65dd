package g.a.a.a;

import android.app.Activity;
import android.content.Context;

// Stand-in for Play Billing's BillingClientImpl, unpaid: queries and the purchase flow answer
// "billing unavailable"; only a direct call of purchasesListener hands in purchases.
public class b extends a {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_4;
    public String b;
    public v d;
    public Context e;
    public q g_3;
    public final h_2 purchasesListener;

    public b(String version, Context context, h_2 listener) {
        this.b = version;
        this.e = context;
        this.d = new v(context);
        this.purchasesListener = listener;
    }

    public boolean d() {
        return a_4 == 2;
    }

    @Override
    public void a(f_2 params, g_2 listener) {
        listener.a(r.i, params.a);
    }

    @Override
    public void b(Activity activity, d params) {
        purchasesListener.d(r.b, null);
    }

    @Override
    public void c(i_2 params, j listener) {
        listener.a(r.b, null);
    }
}
