/*
 * Immutable request made of an ad type, an app site and whether it is in-app. In the IronSource
 * tests, type 1 asks for an interstitial, type 4 for a rewarded video, and type 2 loads nothing.
 */
package com.brivozo.ad.sdk;

/**
 * The place in the host app that asks for an ad of one type.
 */
public class MSlot {

    private final int adType;
    private final String appSite;
    private final boolean innerApp;

    public MSlot(int adType, String appSite, boolean innerApp) {
        this.adType = adType;
        this.appSite = appSite;
        this.innerApp = innerApp;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppSite() {
        return appSite;
    }

    public boolean isInnerApp() {
        return innerApp;
    }
}
