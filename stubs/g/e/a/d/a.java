package g.e.a.d;

import g.e.a.e.a.a.r;

// Stand-in for Play Core's component holder: the shared update component and a null check.
public final class a {
    public static r a_4;

    public static void x(Object o, Class<?> c) {
        if (o == null) {
            throw new NullPointerException(c.getSimpleName() + " must be set");
        }
    }
}
