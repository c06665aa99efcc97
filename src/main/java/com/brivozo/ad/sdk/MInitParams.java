/*
 * Immutable app id, which the tests expect handed to IronSource as the app key.
 */
package com.brivozo.ad.sdk;

/**
 * What the host hands a loader to init its channel.
 */
public class MInitParams {

    private final String appId;

    public MInitParams(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
