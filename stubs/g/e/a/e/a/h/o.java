package g.e.a.e.a.h;

import java.util.concurrent.Executor;

// Stand-in for Play Core's Task: already complete; success listeners run on their executor.
public class o<T> {
    private final T result;

    public o(T result) {
        this.result = result;
    }

    public o<T> b(Executor executor, b listener) {
        executor.execute(() -> listener.b(result));
        return this;
    }
}
