package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

// Stand-in for Play Billing's BillingFlowParams and its builder d.a.
public class d {
    public SkuDetails sku;

    public static class a {
        private final d params = new d();

        public a b(SkuDetails sku) {
            params.sku = sku;
            return this;
        }

        public d a() {
            return params;
        }
    }
}
