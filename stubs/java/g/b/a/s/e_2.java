package g.b.a.s;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Glide's executors: {@code a} runs tasks on the main thread. */
public final class e_2 {

    private e_2() {
    }

    public static final Executor a = task -> new Handler(Looper.getMainLooper()).post(task);
}
