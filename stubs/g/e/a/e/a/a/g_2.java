package g.e.a.e.a.a;

import android.content.Context;

// Stand-in for Play Core's app-update module: provides the one update manager.
public class g_2 {
    private final b manager = new b();

    public g_2(Context context) {
    }

    public b a() {
        return manager;
    }
}
