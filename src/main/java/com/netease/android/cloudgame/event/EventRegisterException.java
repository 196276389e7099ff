package com.netease.android.cloudgame.event;

/** Thrown when an event observer is registered in a form the bus does not take. */
public class EventRegisterException extends RuntimeException {
    public EventRegisterException(String message) {
        super(message);
    }
}
