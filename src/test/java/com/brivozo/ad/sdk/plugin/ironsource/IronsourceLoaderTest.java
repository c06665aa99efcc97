/*
 * Checks the IronSource plug-in against the stubbed IronSource class. Each test records every
 * event as event:adId, with its entry at the same index, and inits the channel before loading or
 * showing. Stub callbacks run only when idle drains the main looper, so the asserted order is that
 * of the posted tasks. Because init reports the rewarded video as loaded, event lists mostly start
 * with loaded:ironsource4.
 */
package com.brivozo.ad.sdk.plugin.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.brivozo.ad.sdk.MAdEntry;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MSlot;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IronsourceLoaderTest {

    private final List<String> events = new ArrayList<>();
    private final List<MAdEntry> entries = new ArrayList<>();
    private final IronsourceLoader loader = new IronsourceLoader();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.setAdListener((event, adEntry) -> {
            events.add(event + ":" + adEntry.getAdId());
            entries.add(adEntry);
        });
    }

    /** Inits the channel, waits for the init task, then delivers what it posted to the main thread. */
    private void init(Context context) throws Exception {
        loader.initChannel(context, new MInitParams("appKey"));
        FutureTask<Void> afterInit = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterInit);
        // Fails with TimeoutException if the init task has not run within ten seconds.
        afterInit.get(10, TimeUnit.SECONDS);
        // Delivers the rewarded availability the stub's init posted, which shows up as
        // loaded:ironsource4.
        idle();
    }

    private MAdEntry loadInterstitial() throws Exception {
        init(activity);
        loader.loadAd(activity, new MSlot(1, "home", true), new MExtras(5));
        idle();
        // Index 1, because index 0 is the rewarded video's loaded event from init.
        return entries.get(1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the plug-in handed IronSource's stand-in. */
    private static Object handed(String name) throws Exception {
        // Throws NoSuchFieldException if the stub has no such field; the fields are static, so get
        // takes null.
        Field field = IronSource.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void initChannelInitsIronSourceWithTheAdvertiserId() throws Exception {
        // Writes Robolectric's settings store; the stub's getAdvertiserId reads this key back.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "gaid-1");
        init(activity);
        assertEquals("gaid-1", handed("userId"));
        assertEquals("appKey", handed("appKey"));
        assertEquals(List.of(IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO), handed("adUnits"));
        assertEquals(false, handed("trackNetworkState"));
        assertEquals(List.of("loaded:ironsource4"), events);
    }

    @Test
    public void initChannelWithoutAdvertiserIdUsesTheFallbackUserId() throws Exception {
        init(activity);
        // With no advertising id set, the stub returns null and the plug-in hands over the
        // fallback id.
        assertEquals("userId", handed("userId"));
    }

    @Test
    public void initChannelOnANonActivityContextInitsNothing() throws Exception {
        // An Application context is not an Activity, so nothing is inited, and not even the
        // rewarded load is reported.
        init(activity.getApplication());
        assertEquals(List.of(), events);
    }

    @Test
    public void loadAdSavesAndReportsTheReadyInterstitial() throws Exception {
        long before = System.currentTimeMillis();
        MAdEntry entry = loadInterstitial();
        assertEquals(List.of("loaded:ironsource4", "loaded:ironsource1"), events);
        assertEquals("ironsource", entry.getChannelName());
        assertEquals(1, entry.getAdType());
        assertEquals(true, entry.getLoadTime() >= before);
    }

    @Test
    public void loadAdOfARewardedSlotCopiesTheRequestOntoTheCurrentEntry() throws Exception {
        init(activity);
        loader.loadAd(activity, new MSlot(4, "reward", true), new MExtras(7));
        idle();
        // A rewarded load reports nothing new; it writes appSite reward and reqTime 7 onto the
        // entry init already reported.
        assertEquals(List.of("loaded:ironsource4"), events);
        assertEquals("reward", entries.get(0).getAppSite());
        assertEquals(7, entries.get(0).getReqTime());
    }

    @Test
    public void loadAdIgnoresOtherSlotTypes() throws Exception {
        init(activity);
        loader.loadAd(activity, new MSlot(2, "banner", true), new MExtras(7));
        idle();
        assertEquals(List.of("loaded:ironsource4"), events);
    }

    @Test
    public void showAdOfAnInterstitialReportsItsCloseAndClickAndLoadsTheNext() throws Exception {
        MAdEntry entry = loadInterstitial();
        entry.showAd(activity, null);
        // The show posts opened, show succeeded and closed; the plug-in reports
        // closed:ironsource1, then loads the next interstitial, giving a second
        // loaded:ironsource1.
        idle();
        ((InterstitialListener) handed("interstitialListener")).onInterstitialAdClicked();
        assertEquals(List.of("loaded:ironsource4", "loaded:ironsource1", "closed:ironsource1",
                "loaded:ironsource1", "clicked:ironsource1"), events);
        assertEquals(entry, entries.get(2));
        // The reload reports a new entry object under the same ad id.
        assertNotSame(entry, entries.get(3));
    }

    @Test
    public void showAdOfARewardedVideoReportsImpressionRewardCloseAndClick() throws Exception {
        init(activity);
        MAdEntry entry = entries.get(0);
        entry.showAd(activity, null);
        // The show posts opened, started, ended, rewarded, closed, then availability false and
        // true; these come out as one impression, playCompleted for the reward, the close, and
        // loaded again.
        idle();
        ((RewardedVideoListener) handed("rewardedVideoListener")).onRewardedVideoAdClicked(null);
        assertEquals(List.of("loaded:ironsource4", "impressed:ironsource4", "playCompleted:ironsource4",
                "closed:ironsource4", "loaded:ironsource4", "clicked:ironsource4"), events);
        assertEquals(entry, entries.get(3));
    }

    @Test
    public void rewardedVideoTurningUnavailableKeepsTheEntryAndReportsNoLoad() throws Exception {
        init(activity);
        loader.loadAd(activity, new MSlot(4, "reward", true), new MExtras(7));
        // With no idle here, these listener calls run at once on the test thread.
        RewardedVideoListener listener = (RewardedVideoListener) handed("rewardedVideoListener");
        listener.onRewardedVideoAvailabilityChanged(false);
        listener.onRewardedVideoAdRewarded(null);
        // Availability turning false adds no event, while the reward still gives playCompleted.
        assertEquals(List.of("loaded:ironsource4", "playCompleted:ironsource4"), events);
        // entries.get(1) is the playCompleted entry, still holding the app site loadAd wrote, so
        // the entry was kept.
        assertEquals("reward", entries.get(1).getAppSite());
    }

    @Test
    public void entriesOfOtherAdTypesAreNeverAvailableAndShowNothing() throws Exception {
        init(activity);
        IronsourceAdEntry entry = new IronsourceAdEntry();
        entry.setAdType(2);
        assertFalse(entry.isAvailable());
        entry.showAd(activity, null);
        idle();
        assertEquals(List.of("loaded:ironsource4"), events);
    }

    @Test
    public void resetAdEntryCopiesAppSiteAndOutTimeOntoTheStoredEntry() throws Exception {
        MAdEntry stored = loadInterstitial();
        IronsourceAdEntry handedBack = new IronsourceAdEntry();
        // A fresh entry of type 1 is what the host hands back; the assertions check the
        // interstitial entry stored at load, not this object.
        handedBack.setAdType(1);
        handedBack.setAppSite("exit");
        handedBack.setOutTime(9);
        loader.resetAdEntry(handedBack);
        assertEquals("exit", stored.getAppSite());
        assertEquals(9, stored.getOutTime());
    }
}
