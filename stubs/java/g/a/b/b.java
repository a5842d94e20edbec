package g.a.b;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;

import g.a.b.m.a;

/**
 * Stand-in for Volley's cache dispatcher thread. The cache keeps nothing (see {@link a}), so every
 * request taken from the cache queue goes on to the network queue. {@code g} asks it to quit.
 */
public class b extends Thread {

    private final BlockingQueue<h_2<?>> cacheQueue;
    private final BlockingQueue<h_2<?>> networkQueue;
    public volatile boolean g;

    /**
     * cache and delivery go unused; the library dispatcher reads cache and posts hits through
     * delivery.
     */
    public b(BlockingQueue<h_2<?>> cacheQueue, BlockingQueue<h_2<?>> networkQueue, a cache, Handler delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (true) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException e) {
                if (g) {
                    return;
                }
            }
        }
    }
}
