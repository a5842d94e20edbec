package com.pusher.pushnotifications;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pusher.pushnotifications.auth.AuthData;
import com.pusher.pushnotifications.auth.BeamsTokenProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import backend.Backend;

/**
 * Stand-in for the push notification service's client. A plain stand-in: no push service is
 * reached and no notification arrives. It keeps the device interests and the user id in static
 * state (only the tests read them); {@link #setUserId} asks the app's own backend for a token
 * (HTTP GET of the provider's URL with the auth data's headers and query parameters; any 2xx
 * answer is taken as success) and calls back on the main thread.
 */
public final class PushNotifications {

    private static String userId;
    private static final Set<String> interests = new LinkedHashSet<>();

    private PushNotifications() {
    }

    /** With no service to reach, there is nothing to start. */
    public static void start(Context context, String instanceId) {
    }

    public static synchronized void addDeviceInterest(String interest) {
        interests.add(interest);
    }

    public static void setUserId(final String id, BeamsTokenProvider provider,
                                 final BeamsCallback<Void, PusherCallbackError> callback) {
        final AuthData auth = provider.authDataGetter.getAuthData();
        final String url = Backend.route(provider.url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String failure = fetchToken(url, auth);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            synchronized (PushNotifications.class) {
                                userId = id;
                            }
                            callback.onSuccess();
                        } else {
                            callback.onFailure(new PusherCallbackError(failure));
                        }
                    }
                });
            }
        }).start();
    }

    public static synchronized void clearAllState() {
        userId = null;
        interests.clear();
    }

    /** Returns null on success, else what went wrong. */
    private static String fetchToken(String url, AuthData auth) {
        try {
            StringBuilder address = new StringBuilder(url);
            char separator = '?';
            for (Map.Entry<String, String> param : auth.queryParams.entrySet()) {
                address.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
            for (Map.Entry<String, String> header : auth.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Only the status is read, and the user id is never sent; the Beams token provider
            // adds it as the user_id query parameter and reads the token from the JSON answer.
            return status / 100 == 2 ? null : "Token request answered HTTP " + status;
        } catch (IOException e) {
            return "Token request failed: " + e;
        }
    }
}
