package g.e.a.c.e.d;

import android.util.Log;

// Stand-in for Play Billing's internal logger.
public final class a {
    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
