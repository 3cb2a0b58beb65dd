package g.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

// Stand-in for Play Billing's SkuDetailsResponseListener.
public interface j {
    void a(e_2 result, List<SkuDetails> details);
}
