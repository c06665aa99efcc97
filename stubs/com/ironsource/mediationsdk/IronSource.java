// Stand-in for IronSource's SDK (an ad service, not rebuilt here): it fetches and shows no ads, but
// keeps the service's state and calls the listeners on the main thread as the service does.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.List;

public class IronSource {

    public enum AD_UNIT {INTERSTITIAL, REWARDED_VIDEO}

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static String appKey;
    private static List<AD_UNIT> adUnits;
    private static String userId;
    private static boolean trackNetworkState = true;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    /**
     * Reads a secure setting that the tests write, whereas IronSource's SDK asks the device for
     * its advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        trackNetworkState = track;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        adUnits = Arrays.asList(units);
        if (adUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            onMainThread(() -> setRewardedVideoAvailable(true));
        }
    }

    /**
     * Reports ready whenever init has set a key; IronSource's SDK fetches an ad and can fail for
     * lack of fill.
     */
    public static void loadInterstitial() {
        onMainThread(() -> {
            if (appKey == null) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(508, "init not called"));
                return;
            }
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        onMainThread(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            return;
        }
        onMainThread(() -> {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
            rewardedVideoListener.onRewardedVideoAdEnded();
            rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
            rewardedVideoListener.onRewardedVideoAdClosed();
            setRewardedVideoAvailable(false);
            setRewardedVideoAvailable(true);
        });
    }

    private static void setRewardedVideoAvailable(boolean available) {
        rewardedVideoAvailable = available;
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
