package g.a.a.a;

// Stand-in for Play Billing's BillingClientStateListener.
public interface c {
    void a();

    void b(e_2 result);
}
