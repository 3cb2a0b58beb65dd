package g.a.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Stand-in for Play Billing's connection to the billing service.
public class q implements ServiceConnection {
    private final b client;
    private final c listener;

    public q(b client, c listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reports OK at once, whereas Play Billing first checks billing support.
        client.a_4 = 2;
        listener.b(r.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a_4 = 0;
        listener.a();
    }
}
