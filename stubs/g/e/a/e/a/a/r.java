package g.e.a.e.a.a;

// Stand-in for Play Core's app-update component: f provides the update manager.
public class r {
    public final g_2 f;

    public r(g_2 module) {
        this.f = module;
    }
}
