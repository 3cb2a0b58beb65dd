package g.a.a.a;

import android.content.Context;

// Stand-in for Play Billing's broadcast manager: the context and its receiver.
public class v {
    public final Context a;
    public final u b;

    public v(Context context) {
        this.a = context;
        this.b = new u(this);
    }
}
