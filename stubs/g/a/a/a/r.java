package g.a.a.a;

// Stand-in for Play Billing's stock results.
public final class r {
    public static final e_2 b = new e_2(3); // billing unavailable
    public static final e_2 c = new e_2(5); // already connecting (developer error)
    public static final e_2 i = new e_2(0); // ok
    public static final e_2 j = new e_2(-1); // closed (service disconnected)
}
