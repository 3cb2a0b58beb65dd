package g.e.a.e.a.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Stand-in for Play Core's TaskExecutors: a runs work on the main looper.
public final class d {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
