package g.a.a.a;

// Stand-in for Play Billing's BillingResult: a response code.
public class e_2 {
    public int a;

    public e_2(int code) {
        this.a = code;
    }
}
