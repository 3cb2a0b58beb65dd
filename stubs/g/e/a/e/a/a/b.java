package g.e.a.e.a.a;

import android.app.PendingIntent;

import g.e.a.e.a.h.o;

// Stand-in for Play Core's AppUpdateManager: no update unless a caller sets these fields.
public class b {
    /** 1 none, 2 available, 3 developer-triggered update in progress. */
    public int availability = 1;
    public PendingIntent immediate, flexible, immediateDestructive, flexibleDestructive;

    public o<a> a() {
        return new o<>(new a(this));
    }
}
