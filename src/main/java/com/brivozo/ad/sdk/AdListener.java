/*
 * Event names a loader hands to onAdEvent along with the entry concerned; the tests compare them
 * with equals.
 */
package com.brivozo.ad.sdk;

/**
 * Set by the host app on a loader to be handed each event with its entry.
 */
public interface AdListener {

    String LOADED = "loaded";
    String CLOSED = "closed";
    String CLICKED = "clicked";
    String IMPRESSED = "impressed";
    String PLAY_COMPLETED = "playCompleted";

    void onAdEvent(String event, MAdEntry adEntry);
}
