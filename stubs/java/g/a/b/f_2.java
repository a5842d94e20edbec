package g.a.b;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;

import g.a.b.q.a;

/**
 * Stand-in for Volley's network dispatcher thread: runs each request of the network queue, posts
 * the response or the error to the main thread, then finishes the request in its queue.
 * {@code g_4} asks it to quit.
 */
public class f_2 extends Thread {

    private final BlockingQueue<h_2<?>> networkQueue;
    private final a network;
    private final Handler delivery;
    public volatile boolean g_4;

    public f_2(BlockingQueue<h_2<?>> networkQueue, a network, g.a.b.m.a cache, Handler delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.delivery = delivery;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                perform(networkQueue.take());
            } catch (InterruptedException e) {
                if (g_4) {
                    return;
                }
            }
        }
    }

    private <T> void perform(final h_2<T> request) {
        try {
            final T response = request.parse(network.perform(request));
            delivery.post(() -> request.deliver(response));
        } catch (Exception e) {
            final g.a.b.n.f_2 error = e instanceof g.a.b.n.f_2 ? (g.a.b.n.f_2) e : new g.a.b.n.f_2(e);
            delivery.post(() -> request.deliverError(error));
        }
        // Here the request finishes on this thread, maybe before the posted delivery runs; in
        // Volley the delivery runnable finishes it afterwards.
        if (request.h != null) {
            request.h.finish(request);
        }
    }
}
