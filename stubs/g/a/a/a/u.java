package g.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Stand-in for Play Billing's purchases-updated receiver; it ignores broadcasts.
public class u extends BroadcastReceiver {
    /** Whether it is registered. */
    public boolean b;
    public final v c;

    public u(v owner) {
        this.c = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
