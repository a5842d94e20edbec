package f.r.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the support library's local broadcast manager: broadcasts inside the app only. The
 * callers register and send by filling these fields themselves; message 1 (the only one they
 * send) to the main-thread handler `e` delivers every pending broadcast of `d` to its receivers.
 */
public final class a {

    private static a instance;

    /** The application context. */
    public final Context a;
    /** Receiver -> its entries; also the lock of every change. */
    public final HashMap<BroadcastReceiver, ArrayList<c_2>> b = new HashMap<>();
    /** Action -> the entries whose filter has it. */
    public final HashMap<String, ArrayList<c_2>> c = new HashMap<>();
    /** Broadcasts waiting for delivery. */
    public final ArrayList<b> d = new ArrayList<>();
    public final Handler e;

    private a(Context context) {
        a = context;
        e = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Every message runs deliver here whatever its what, whereas the library handler
                // acts only on message 1 and passes any other on.
                deliver();
            }
        };
    }

    public static a a(Context context) {
        synchronized (a.class) {
            if (instance == null) {
                instance = new a(context.getApplicationContext());
            }
            return instance;
        }
    }

    /** A broadcast sent while these are delivered comes with a message of its own. */
    private void deliver() {
        b[] broadcasts;
        synchronized (b) {
            broadcasts = d.toArray(new b[0]);
            d.clear();
        }
        for (b broadcast : broadcasts) {
            for (c_2 entry : broadcast.b) {
                // Each matched receiver gets the intent even if it was unregistered after the
                // broadcast was queued, whereas the library skips records marked dead.
                entry.b.onReceive(a, broadcast.a);
            }
        }
    }

    /** A registered receiver with its filter; `c` marks it while a broadcast collects receivers. */
    public static final class c_2 {
        public final IntentFilter a;
        public final BroadcastReceiver b;
        public boolean c;

        public c_2(IntentFilter filter, BroadcastReceiver receiver) {
            a = filter;
            b = receiver;
        }
    }

    /** A broadcast waiting for delivery, with the receivers it matched. */
    public static final class b {
        public final Intent a;
        public final ArrayList<c_2> b;

        public b(Intent intent, ArrayList<c_2> receivers) {
            a = intent;
            b = receivers;
        }
    }
}
