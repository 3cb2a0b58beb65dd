package g.e.a.e.a.a;

import android.app.PendingIntent;

// Stand-in for Play Core's AppUpdateInfo: a snapshot of the manager's fields.
public class a {
    private final int availability;
    private final PendingIntent f, g, h, i;

    a(b manager) {
        availability = manager.availability;
        f = manager.immediate;
        g = manager.flexible;
        h = manager.immediateDestructive;
        i = manager.flexibleDestructive;
    }

    public int n() {
        return availability;
    }

    public PendingIntent f() {
        return f;
    }

    public PendingIntent g() {
        return g;
    }

    public PendingIntent h() {
        return h;
    }

    public PendingIntent i() {
        return i;
    }

    /** Whether the options allow asset pack deletion. */
    public boolean j(q options) {
        return options.allowAssetPackDeletion;
    }
}
