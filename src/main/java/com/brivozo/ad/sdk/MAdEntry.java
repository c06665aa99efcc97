/*
 * Record of one ad: the loader or host fills in its channel, type, app site, times and ids through
 * setters, while the channel's subclass decides whether the ad can be shown and shows it.
 */
package com.brivozo.ad.sdk;

import android.content.Context;

/**
 * One ad that a loader reports to the host app; each channel's subclass shows it.
 */
public abstract class MAdEntry {

    private String channelName;
    private int adType;
    private boolean innerApp;
    private String adId;
    private long reqTime;
    private String appSite;
    private String slotId;
    private long outTime;
    /**
     * Package-private and without a setter, so only code in this package writes it;
     * AMLoader.saveAdEntry sets it when it accepts the entry.
     */
    long loadTime;

    public abstract void showAd(Context context, MAdContainer adContainer);

    /**
     * AMLoader.saveAdEntry refuses any entry for which this returns false.
     */
    public abstract boolean isAvailable();

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public boolean isInnerApp() {
        return innerApp;
    }

    public void setInnerApp(boolean innerApp) {
        this.innerApp = innerApp;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getAppSite() {
        return appSite;
    }

    public void setAppSite(String appSite) {
        this.appSite = appSite;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
