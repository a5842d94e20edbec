package com.pusher.pushnotifications.auth;

/** Stand-in for the push service's token provider (part of the push stand-in): the app backend's token URL and its auth data. */
public class BeamsTokenProvider {

    public final String url;
    public final AuthDataGetter authDataGetter;

    public BeamsTokenProvider(String url, AuthDataGetter authDataGetter) {
        this.url = url;
        this.authDataGetter = authDataGetter;
    }
}
