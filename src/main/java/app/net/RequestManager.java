/*
 * Sends network requests through one lazily built, app-wide request queue and returns results
 * through callbacks. The static helpers check connectivity, build a request with its listeners and
 * hand it to addToRequestQueue on the singleton from getInstance. getRequestQueue builds the queue
 * once and starts its dispatcher threads. The constructor must store appContext first, because
 * getRequestQueue reads it.
 */
package app.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import g.a.b.h_2;
import g.a.b.i_2;
import g.a.b.j_2;
import g.a.b.n.f_2;
import g.a.b.p.c_2;
import g.a.b.q.d;

import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;

import app.callbacks.JsonResultCallback;
import app.callbacks.StringBundleCallback;

import pt.syvitix.app.R;

public class RequestManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static RequestManager instance = null;

    /**
     * Set by the constructor and read by getRequestQueue; callers pass the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public i_2 requestQueue;

    /**
     * Sends with method code 1 and the given params, and parses the response text as a JSON array.
     * A parse failure and a request error both reach the callback as null, so callers cannot tell
     * them apart. When there is no connection, the dialog is shown and the callback is never
     * called.
     */
    public static void requestJsonArray(final Context context, String url, final Map<String, String> params, final Bundle extras, final JsonResultCallback callback) {
        // Check internet connectivity
        if (!isNetworkAvailable(context)) {
            showNoInternetDialog(context);
            return;
        }

        c_2 request = new c_2(1, url, new j_2.b() {
            @Override
            public void a(Object response) {
                String strResp = (String) response;

                try {
                    JSONArray jsonResponse = new JSONArray(strResp);

                    callback.onJsonResult(jsonResponse, null);
                } catch (JSONException e) {
                    Log.e("ERRO JSON", AppUtils.getJsonStackTraceString(e));

                    callback.onJsonResult(null, null);
                }
            }
        }, new j_2.a() {
            @Override
            public void a(f_2 error) {
                Log.e("ERRO JSON", AppUtils.getStackTraceString(error));

                callback.onJsonResult(null, null);
            }
        }) {
            // Override to pass parameters to POST
            @Override
            public Map<String, String> n() {
                return params;
            }
        };

        // Send request
        getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Like requestJsonArray, but hands the raw response text to the callback without parsing, so
     * the caller must check that it is valid JSON. Errors arrive as null.
     */
    public static void requestJsonObjectWithParams(final Context context, String url, final Map<String, String> params, final Bundle extras, final StringBundleCallback callback) {
        // Check internet connectivity
        if (!isNetworkAvailable(context)) {
            showNoInternetDialog(context);
            return;
        }

        c_2 request = new c_2(1, url, new j_2.b() {
            @Override
            public void a(Object response) {
                String jsonResponse = (String) response;

                callback.onStringResult(jsonResponse, null);
            }
        }, new j_2.a() {
            @Override
            public void a(f_2 error) {
                Log.e("ERRO JSON", AppUtils.getStackTraceString(error));

                callback.onStringResult(null, null);
            }
        }) {
            // Override to pass parameters to POST
            @Override
            public Map<String, String> n() {
                return params;
            }
        };

        // Send request
        getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Unlike the other two helpers, uses method code 0 and supplies no params map. Parsing and
     * failure handling match requestJsonArray.
     */
    public static void requestJsonArrayGet(final Context context, String url, final Bundle extras, final JsonResultCallback callback) {
        // Check internet connectivity
        if (!isNetworkAvailable(context)) {
            showNoInternetDialog(context);
            return;
        }

        c_2 request = new c_2(0, url, new j_2.b() {
            @Override
            public void a(Object response) {
                String strResp = (String) response;

                try {
                    JSONArray jsonResponse = new JSONArray(strResp);

                    callback.onJsonResult(jsonResponse, null);
                } catch (JSONException e) {
                    Log.e("ERRO JSON", AppUtils.getJsonStackTraceString(e));

                    callback.onJsonResult(null, null);
                }
            }
        }, new j_2.a() {
            @Override
            public void a(f_2 error) {
                Log.e("ERRO JSON", AppUtils.getStackTraceString(error));

                callback.onJsonResult(null, null);
            }
        });

        // Send request
        getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Skips the connectivity check and dialog used by the other helpers. params must be non-null;
     * every entry is added through s(), and then key and value are written into the request's p
     * map.
     */
    public static void requestPostWithParam(final Context context, String url, final Map<String, String> params, String key, String value, final StringBundleCallback callback) {
        g.a.b.p.a request = new g.a.b.p.b(1, url, new j_2.b() {
            @Override
            public void a(Object response) {
                String jsonResponse = (String) response;

                callback.onStringResult(jsonResponse, null);
            }
        }, new j_2.a() {
            @Override
            public void a(f_2 error) {
                Log.e("Erro", AppUtils.getStackTraceString(error));

                callback.onStringResult(null, null);
            }
        });

        // Add parameters
        for (String paramKey : params.keySet()) {
            request.s(paramKey, params.get(paramKey));
        }

        // Add the extra key/value pair
        request.p.put(key, value);

        // Send request
        getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Registers req with the queue and gives it the next number from the shared counter. A request
     * whose r() is false goes straight to queue.e. Otherwise its p() key decides: the first
     * request with that key records it with a null list and goes to queue.d, and later ones wait
     * in a list under the key. With three same-key requests, the first goes to d, the second finds
     * null and starts a list, and the third joins it.
     */
    public final <T> void addToRequestQueue(h_2<T> req) {
        i_2 queue = getRequestQueue();

        req.h = queue;

        synchronized(queue.c) {
            queue.c.add(req);
        }

        req.g_4 = queue.a.incrementAndGet();

        if(!req.r()) {
            queue.e.add(req);
            return;
        }

        synchronized(queue.b) {
            String cacheKey = req.p();

            if(queue.b.containsKey(cacheKey)) {
                Queue stagedRequests = queue.b.get(cacheKey);

                if(stagedRequests == null) {
                    stagedRequests = new LinkedList<>();
                }

                stagedRequests.add(req);
                queue.b.put(cacheKey, stagedRequests);
            } else {
                queue.b.put(cacheKey, null);
                queue.d.add(req);
            }
        }
    }

    /**
     * Builds the queue only once, using a "volley" directory under the app cache dir and a network
     * made on a new stack. appContext must already be set, or the first line throws.
     */
    public final i_2 getRequestQueue() {
        if(requestQueue == null) {
            Context applicationContext = appContext.getApplicationContext();
            File cacheDir = new File(applicationContext.getCacheDir(), "volley");
            int ignored = g.a.b.o.b.a;

            d stack = new d();

            // Create the stack
            g.a.b.q.a network = new g.a.b.q.a(stack);

            // Create the queue
            i_2 mRequestQueue = new i_2(new g.a.b.m.a(cacheDir), network);

            // Stop any dispatchers that are already running
            g.a.b.b cacheDispatcher = mRequestQueue.j;
            // Any dispatcher already on the queue is flagged and interrupted before new ones
            // replace it, so no older thread keeps serving the same queues.
            if (cacheDispatcher != null) {
                cacheDispatcher.g = true;
                cacheDispatcher.interrupt();
            }
            for (int i = 0; i < mRequestQueue.i.length; i++) {
                if (mRequestQueue.i[i] != null) {
                    g.a.b.f_2 networkDispatcher = mRequestQueue.i[i];
                    networkDispatcher.g_4 = true;
                    networkDispatcher.interrupt();
                }
            }

            // Start the cache dispatcher and the network dispatchers
            (mRequestQueue.j = new g.a.b.b(mRequestQueue.d, mRequestQueue.e, mRequestQueue.f, mRequestQueue.h)).start();
            // Starts one dispatcher thread per slot of i, all sharing e, g, f and h, next to the
            // single thread started above over d and e.
            for (int i = 0; i < mRequestQueue.i.length; i++) {
                g.a.b.f_2 networkDispatcher = new g.a.b.f_2(mRequestQueue.e, mRequestQueue.g, mRequestQueue.f, mRequestQueue.h);
                mRequestQueue.i[i] = networkDispatcher;
                networkDispatcher.start();
            }

            // Stored only after the threads start, so later calls reuse the running queue.
            requestQueue = mRequestQueue;
        }

        return requestQueue;
    }

    /**
     * appContext is set before getRequestQueue runs because that method reads it.
     */
    public RequestManager(Context context) {
        appContext = context;

        requestQueue = getRequestQueue();
    }

    /**
     * Enqueues a prebuilt request without a connectivity check or dialog.
     */
    public static void sendRequest(final Context context, g.a.b.p.b request) {
        getInstance(context.getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Synchronized, so parallel first calls create only one instance. The context matters only on
     * the first call; later ones are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }

        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when the service exists and an active network reports connected; having no
        // active network counts as offline.
        return cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Built with the caller's context, which must be able to show a window, such as an activity;
     * the button only dismisses the dialog.
     */
    public static void showNoInternetDialog(Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(R.string.aviso);
        alertBuilder.setMessage(R.string.semInternet);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.create().show();
    }
}
