package g.e.a.e.a.h;

// Stand-in for Play Core's OnSuccessListener.
public interface b {
    void b(Object result);
}
