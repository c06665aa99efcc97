package com.brivozo.ad.sdk.plugin.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brivozo.ad.sdk.AMLoader;
import com.brivozo.ad.sdk.AdLog;
import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MSlot;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Date;

/**
 * Bridges IronSource's global listeners to the shared loader callbacks, keeping one entry per ad
 * type that is rebuilt whenever IronSource reports an ad.
 */
public class IronsourceLoader extends AMLoader {

    // user id used when no advertiser id could be obtained
    private final String FALLBACK_USER_ID = "userId";

    /**
     * Listeners are registered only after initChannel sets this, so callbacks always see it set.
     */
    private Context context;
    private IronsourceAdEntry interstitialAdEntry;
    private IronsourceAdEntry rewardedAdEntry;
    private InterstitialListener interstitialListener = new InterstitialListener() {
        /**
         * Invoked when Interstitial Ad is ready to be shown.
         */
        @Override
        public void onInterstitialAdReady() {
            AdLog.printMessage("call < onInterstitialAdReady > .....");
            // A fresh entry replaces the previous one and takes over the request data copied onto it.
            IronsourceAdEntry requested = interstitialAdEntry;
            interstitialAdEntry = new IronsourceAdEntry();
            interstitialAdEntry.setChannelName("ironsource");
            interstitialAdEntry.setAdType(1);
            interstitialAdEntry.setInnerApp(requested == null || requested.isInnerApp());
            interstitialAdEntry.setAdId("ironsource1");
            if (requested != null) {
                interstitialAdEntry.setReqTime(requested.getReqTime());
                interstitialAdEntry.setAppSite(requested.getAppSite());
            }
            // The current time is saved as the load time; adLoaded is reported only if saveAdEntry
            // accepts the entry.
            if (saveAdEntry(context, null, interstitialAdEntry, new Date().getTime())) {
                adLoaded(context, interstitialAdEntry);
            }
        }

        /**
         * Invoked when Interstitial ad failed to load.
         *
         * @param error - An object which represents the reason of
         *              loading failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            AdLog.printMessage("call < onInterstitialAdLoadFailed > !");
        }

        /**
         * Invoked when Interstitial Ad is opened.
         */
        @Override
        public void onInterstitialAdOpened() {
            AdLog.printMessage("call < onInterstitialAdOpened > !");
        }


        /**
         * Invoked when the interstitial ad was closed.
         */
        @Override
        public void onInterstitialAdClosed() {
            AdLog.printMessage("call < onInterstitialAdClosed > !");
            // Closing is reported before the next interstitial is requested.
            onAdClosed(context, interstitialAdEntry);
            // reset state, need reload ad again
            IronSource.loadInterstitial();
        }

        /**
         * Invoked when the interstitial ad was opened and shown successfully.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            AdLog.printMessage("call < onInterstitialAdShowSucceeded > !");
        }

        /**
         * Invoked when the ad was opened and shown failed.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            AdLog.printMessage("call < onInterstitialAdShowFailed > !");
        }

        /**
         * Invoked when the interstitial ad was clicked.
         */
        @Override
        public void onInterstitialAdClicked() {
            AdLog.printMessage("call < onInterstitialAdClicked > !");
            onAdCliked(context, interstitialAdEntry);
        }
    };
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the RewardedVideo ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            AdLog.printMessage("RewardedVideo ad opened!");
            // Opening the video counts as the impression; interstitials report no impression.
            onAdImpressed(context, rewardedAdEntry);
        }

        /**
         * Invoked when the RewardedVideo ad view is closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            AdLog.printMessage("RewardedVideo ad closed!");
            onAdClosed(context, rewardedAdEntry);
        }

        /**
         * Invoked when there is a change in the ad availability status.
         *
         * @param available - whether rewarded videos are available.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            AdLog.printMessage("call < onRewardedVideoAvailabilityChanged > ....");
            // Only a video that became available replaces the stored entry, taking over its request data.
            if (!available) {
                return;
            }
            IronsourceAdEntry requested = rewardedAdEntry;
            rewardedAdEntry = new IronsourceAdEntry();
            rewardedAdEntry.setChannelName("ironsource");
            rewardedAdEntry.setAdType(4);
            rewardedAdEntry.setInnerApp(requested == null || requested.isInnerApp());
            rewardedAdEntry.setAdId("ironsource4");
            if (requested != null) {
                rewardedAdEntry.setReqTime(requested.getReqTime());
                rewardedAdEntry.setAppSite(requested.getAppSite());
            }
            if (saveAdEntry(context, null, rewardedAdEntry, new Date().getTime())) {
                adLoaded(context, rewardedAdEntry);
            }
        }

        /**
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {
            AdLog.printMessage("RewardedVideo ad started!");
        }


        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
            AdLog.printMessage("RewardedVideo ad ended!");
        }


        /**
         * Invoked when the user completed the video and should be rewarded.
         *
         * @param placement - the Placement the user completed a video from.
         *                  See {@link Placement}
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            AdLog.printMessage("RewardedVideo ad rewarded!  appsite:" + rewardedAdEntry.getAppSite() + " // " + rewardedAdEntry.getSlotId());
            // The reward callback is reported as play completion.
            onAdPlayCompleted(context, rewardedAdEntry);
        }

        /**
         * Invoked when a call to show a rewarded video has failed.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            AdLog.printMessage("RewardedVideo ad failed!" +
                    error.getErrorMessage() + "  [code]" + error.getErrorCode());
        }

        /**
         * Invoked when the end user clicked on the RewardedVideo ad
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            AdLog.printMessage("RewardedVideo ad clicked!");
            onAdCliked(context, rewardedAdEntry);
        }
    };

    /**
     * Slot types other than 1 and 4 are ignored.
     */
    @Override
    public void loadAd(Context context, MSlot slot, MExtras extras) {
        switch (slot.getAdType()) {
            case 1:
                reqInterstitialAd(context, slot, extras);
                break;
            case 4:
                reqRewardedVideoAd(context, slot, extras);
                break;
        }
    }

    /**
     * Request data lands only on an entry that already exists; before the first ready callback
     * there is none, so nothing is stored.
     */
    private void reqInterstitialAd(final Context context, MSlot slot, MExtras extras) {
        if (interstitialAdEntry != null) {
            interstitialAdEntry.setReqTime(extras.getReqTime());
            interstitialAdEntry.setAppSite(slot.getAppSite());
            interstitialAdEntry.setInnerApp(slot.isInnerApp());
        }
        IronSource.loadInterstitial();
    }

    /**
     * No load call is made here; rewarded entries come only from the availability callback.
     */
    private void reqRewardedVideoAd(final Context context, MSlot slot, MExtras extras) {
        if (rewardedAdEntry != null) {
            rewardedAdEntry.setReqTime(extras.getReqTime());
            rewardedAdEntry.setAppSite(slot.getAppSite());
            rewardedAdEntry.setInnerApp(slot.isInnerApp());
        }
    }

    @Override
    public void initChannel(Context context, MInitParams initParams) {
        super.initChannel(context, initParams);
        this.context = context;
        // IronSource.init needs an Activity, so any other context leaves the channel without
        // listeners or init.
        if (context instanceof Activity) {
            startIronSourceInitTask(context, initParams.getAppId());
        }
    }

    private void startIronSourceInitTask(final Context context, final String appId) {
        // The advertiser id lookup can block, so it runs off the main thread; setup then runs on
        // the main thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(context);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // A null or empty id falls back to FALLBACK_USER_ID.
                String userId = (!TextUtils.isEmpty(advertisingId)) ? advertisingId : FALLBACK_USER_ID;
                IronSource.shouldTrackNetworkState(context, false);
                // Listeners are set before init so that no callback raised during init is missed.
                IronSource.setRewardedVideoListener(rewardedVideoListener);
                IronSource.setInterstitialListener(interstitialListener);
                IronSource.setUserId(userId);
                // The cast holds because only Activity contexts reach this task.
                IronSource.init((Activity) context, appId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            }
        }.execute();
    }

    @Override
    public void resetAdEntry(MAdEntry adEntry) {
        // Values are copied onto the stored entries because the callbacks report those instances,
        // not the one passed in.
        super.resetAdEntry(adEntry);
        switch (adEntry.getAdType()) {
            case 1:
                if (this.interstitialAdEntry != null) {
                    this.interstitialAdEntry.setAppSite(adEntry.getAppSite());
                    this.interstitialAdEntry.setOutTime(adEntry.getOutTime());
                }
                break;
            case 4:
                if (this.rewardedAdEntry != null) {
                    this.rewardedAdEntry.setAppSite(adEntry.getAppSite());
                    this.rewardedAdEntry.setOutTime(adEntry.getOutTime());
                }
                break;
        }
    }

}
