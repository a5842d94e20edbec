package com.pusher.pushnotifications;

/** Stand-in for the push service's error (part of the push stand-in). */
public class PusherCallbackError {

    private final String message;

    public PusherCallbackError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
