/*
 * Base class each channel plug-in extends: initChannel keeps the context and init params in
 * protected fields for the subclass, loadAd is left to it, and the protected adLoaded and onAd...
 * methods turn the channel's callbacks into named AdListener events. Events are passed on only
 * while a listener is set, and are dropped otherwise.
 */
package com.brivozo.ad.sdk;

import android.content.Context;

/**
 * What each channel's plug-in extends: it loads that channel's ads and reports their events to the
 * host app through the {@link AdListener} the host sets.
 */
public abstract class AMLoader {

    protected Context channelContext;
    protected MInitParams initParams;
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void initChannel(Context context, MInitParams initParams) {
        this.channelContext = context;
        this.initParams = initParams;
    }

    public abstract void loadAd(Context context, MSlot slot, MExtras extras);

    /**
     * Only logs the entry's id, app site and out time here; a null entry throws
     * NullPointerException.
     */
    public void resetAdEntry(MAdEntry adEntry) {
        AdLog.printMessage("resetAdEntry " + adEntry.getAdId() + " appSite:" + adEntry.getAppSite()
                + " outTime:" + adEntry.getOutTime());
    }

    /**
     * Keeps the entry with its load time; an entry that is not available is not taken.
     */
    protected boolean saveAdEntry(Context context, MSlot slot, MAdEntry adEntry, long loadTime) {
        // An unavailable entry is refused before its load time is written, so the caller gets
        // false and the entry keeps its old loadTime.
        if (!adEntry.isAvailable()) {
            return false;
        }
        adEntry.loadTime = loadTime;
        return true;
    }

    protected void adLoaded(Context context, MAdEntry adEntry) {
        report(AdListener.LOADED, adEntry);
    }

    protected void onAdClosed(Context context, MAdEntry adEntry) {
        report(AdListener.CLOSED, adEntry);
    }

    protected void onAdCliked(Context context, MAdEntry adEntry) {
        report(AdListener.CLICKED, adEntry);
    }

    protected void onAdImpressed(Context context, MAdEntry adEntry) {
        report(AdListener.IMPRESSED, adEntry);
    }

    protected void onAdPlayCompleted(Context context, MAdEntry adEntry) {
        report(AdListener.PLAY_COMPLETED, adEntry);
    }

    private void report(String event, MAdEntry adEntry) {
        if (adListener != null) {
            adListener.onAdEvent(event, adEntry);
        }
    }
}
