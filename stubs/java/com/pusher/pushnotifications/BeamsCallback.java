package com.pusher.pushnotifications;

/** Stand-in for the push service's callback (part of the push stand-in). */
public interface BeamsCallback<T, E> {

    void onSuccess(T... values);

    void onFailure(E error);
}
