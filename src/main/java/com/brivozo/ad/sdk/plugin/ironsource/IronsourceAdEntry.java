/*
 * Sends show and readiness requests for one ad entry to the IronSource SDK, choosing interstitial
 * or rewarded video by the entry's ad type.
 */
package com.brivozo.ad.sdk.plugin.ironsource;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brivozo.ad.sdk.MAdContainer;
import com.brivozo.ad.sdk.MAdEntry;
import com.ironsource.mediationsdk.IronSource;

public class IronsourceAdEntry extends MAdEntry {

    @Override
    public void showAd(@Nullable Context context, @Nullable MAdContainer adContainer) {
        // Type 1 shows an interstitial for this entry's app site, type 4 a rewarded video; other
        // types do nothing.
        switch (getAdType()) {
            case 1:
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial(getAppSite());
                }
                break;
            case 4:
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
                break;
        }
    }

    @Override
    public boolean isAvailable() {
        switch (getAdType()) {
            case 1:
                return IronSource.isInterstitialReady();
            case 4:
                return IronSource.isRewardedVideoAvailable();
        }
        // Types other than 1 and 4 are never available.
        return false;
    }
}
