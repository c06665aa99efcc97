/*
 * Immutable request time, which the tests expect copied onto the reported entry as reqTime.
 */
package com.brivozo.ad.sdk;

/**
 * What the host hands a loader beside the slot of a request.
 */
public class MExtras {

    private final long reqTime;

    public MExtras(long reqTime) {
        this.reqTime = reqTime;
    }

    public long getReqTime() {
        return reqTime;
    }
}
