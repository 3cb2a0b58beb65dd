package g.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

// Stand-in for Play Billing's PurchasesUpdatedListener.
public interface h_2 {
    void d(e_2 result, List<Purchase> purchases);
}
