package com.pusher.pushnotifications.auth;

/** Stand-in for the push service's source of the token request's auth data (part of the push stand-in). */
public interface AuthDataGetter {

    AuthData getAuthData();
}
