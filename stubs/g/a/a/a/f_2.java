package g.a.a.a;

// Stand-in for Play Billing's ConsumeParams: the purchase token.
public class f_2 {
    public String a;
}
