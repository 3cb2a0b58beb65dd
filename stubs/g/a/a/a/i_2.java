package g.a.a.a;

import java.util.List;

// Stand-in for Play Billing's SkuDetailsParams (SKU type and ids) and its builder i_2.a.
public class i_2 {
    public String a;
    public List<String> b;

    public static class a {
        public String a;
        public List<String> b;

        public i_2 a() {
            i_2 params = new i_2();
            params.a = a;
            params.b = b;
            return params;
        }
    }
}
