package com.pusher.pushnotifications.auth;

import java.util.Map;

/** Stand-in for the push service's auth data (part of the push stand-in): headers and query parameters of the token request. */
public class AuthData {

    public final Map<String, String> headers;
    public final Map<String, String> queryParams;

    public AuthData(Map<String, String> headers, Map<String, String> queryParams) {
        this.headers = headers;
        this.queryParams = queryParams;
    }
}
