package g.a.b;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import g.a.b.q.a;

/**
 * Stand-in for Volley's request queue. Its callers add requests and start the dispatchers
 * themselves through these fields; {@link #finish} is called by a network dispatcher when a
 * request has ended.
 */
public class i_2 {

    /** Sequence counter. */
    public final AtomicInteger a = new AtomicInteger();
    /** Cache key -> requests waiting for the request that holds that key (null when none wait). */
    public final Map<String, Queue<h_2<?>>> b = new HashMap<>();
    /** Requests in flight. */
    public final Set<h_2<?>> c = new HashSet<>();
    public final PriorityBlockingQueue<h_2<?>> d = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<h_2<?>> e = new PriorityBlockingQueue<>();
    public final g.a.b.m.a f;
    public final a g;
    /** Delivers responses and errors on the main thread. */
    public final Handler h = new Handler(Looper.getMainLooper());
    public final f_2[] i = new f_2[4];
    public b j;

    public i_2(g.a.b.m.a cache, a network) {
        f = cache;
        g = network;
    }

    /**
     * Drops the request and sends the requests waiting under its key to the network queue (every
     * request goes through the cache queue: r() is true).
     */
    void finish(h_2<?> request) {
        // Volley's finish also notifies the finished listeners; this one only drops the request
        // and releases its waiters.
        synchronized (c) {
            c.remove(request);
        }
        Queue<h_2<?>> waiting;
        synchronized (b) {
            waiting = b.remove(request.p());
        }
        if (waiting != null) {
            e.addAll(waiting);
        }
    }
}
