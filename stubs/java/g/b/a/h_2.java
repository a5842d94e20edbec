package g.b.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import backend.Backend;
import g.b.a.q.j.e_2;

/**
 * Stand-in for Glide's request builder: loads the image at the URL (through {@link Backend#route})
 * on a small pool, decodes it, and hands a {@link BitmapDrawable} to the target on the given
 * executor. A failed fetch (a bad URL, an HTTP error) or undecodable bytes fail the target.
 */
public class h_2<TranscodeType> {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;

    h_2(String url) {
        this.url = url;
    }

    /** Shows the image in the view; a failed load leaves the view as it is. */
    public void y(ImageView view) {
        // No memory or disk cache here, and an earlier load into the same view is not cancelled;
        // Glide does both.
        x(new e_2(view) {
            @Override
            public void i(Object resource) {
                ((ImageView) c).setImageDrawable((Drawable) resource);
            }
        }, null, this, g.b.a.s.e_2.a);
    }

    /** The listener and options are not used. */
    public void x(final e_2 target, Object listener, h_2<?> options, final Executor executor) {
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = fetch();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                // fails below
            }
            final Bitmap result = bitmap;
            executor.execute(() -> {
                if (result == null) {
                    target.c(null);
                } else {
                    // The full decoded bitmap is used; Glide downsamples to the target's size.
                    target.b(new BitmapDrawable(target.c.getResources(), result), null);
                }
            });
        });
    }

    private byte[] fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.route(url)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }
}
