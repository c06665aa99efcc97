/*
 * Runs the host side against the IronSource plug-in under Robolectric: it inits the channel with
 * the appKey system property, asks for an interstitial and a rewarded video, and prints every
 * event.
 */
package com.brivozo.ad.sdk.plugin.ironsource;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.brivozo.ad.sdk.AdListener;
import com.brivozo.ad.sdk.MExtras;
import com.brivozo.ad.sdk.MInitParams;
import com.brivozo.ad.sdk.MSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.FutureTask;

/**
 * The host app's part, under Robolectric as Android's host; no test, run by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronsourceLoader loader = new IronsourceLoader();
        Set<Integer> shown = new HashSet<>();
        loader.setAdListener((event, adEntry) -> {
            System.out.println(event + " " + adEntry.getAdId() + " type " + adEntry.getAdType());
            // Set.add is false for a type already shown, so the loaded event that follows each
            // show does not start that ad again.
            if (event.equals(AdListener.LOADED) && shown.add(adEntry.getAdType())) {
                adEntry.setAppSite("example" + adEntry.getAdType());
                adEntry.showAd(activity, null);
            }
        });
        String appKey = System.getProperty("appKey", "exampleAppKey");
        loader.initChannel(activity, new MInitParams(appKey));
        // Finishing this empty task, queued after the init task on the serial executor, shows that
        // init has run.
        FutureTask<Void> afterInit = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterInit);
        afterInit.get();
        // Delivers the first task init posted to the main thread before any load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        System.out.println("init ended, app key " + appKey);
        loader.loadAd(activity, new MSlot(1, "home", true), new MExtras(System.currentTimeMillis()));
        loader.loadAd(activity, new MSlot(4, "reward", true), new MExtras(System.currentTimeMillis()));
        // Runs main-thread tasks until none are left, including those posted meanwhile, so all
        // callbacks end before run returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
