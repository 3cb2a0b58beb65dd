package g.a.a.a;

// Stand-in for Play Billing's ConsumeResponseListener.
public interface g_2 {
    void a(e_2 result, String purchaseToken);
}
