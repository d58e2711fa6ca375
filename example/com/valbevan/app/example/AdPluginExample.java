/*
 * Drives one TradPlus plug-in through a whole ad session on a Robolectric-built GameMainActivity
 * and prints each listener callback to standard output. After each show, idle drains the main
 * looper, and tapTheAd clicks the view added last to the content frame to close the ad.
 * initComponents runs before preloadAd, the same order GWADBox uses.
 */
package com.valbevan.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import com.brineria.gameworks_adsdk.gwadsdk_tradplus.GWADSDK_tradplus;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.valbevan.app.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The TradPlus plug-in driven as the game's scripts drive it, on the running game: preload, an
 * interstitial and a rewarded video each shown and tapped closed, the banner shown, moved to the
 * top and hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginExample {
    /**
     * Drains the main looper twice around a pause, so that work a background thread posts during
     * the sleep also runs before the caller goes on.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100); // the rewarded video's outcome is decided on a background thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapTheAd(GameMainActivity activity) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ad is taken to be the content frame's last child, because views added with
        // addContentView go on top. With no children, getChildAt(-1) returns null and the click
        // throws a NullPointerException.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void showTheAds() throws InterruptedException {
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        idle();
        // Set only after launch, so only log lines written from here on reach standard output.
        ShadowLog.stream = System.out;

        GWADSDK_tradplus ads = new GWADSDK_tradplus();
        ads.initComponents(activity);
        ads.setAdListener(new IGameworksADShowListener() {
            @Override public void onShowSuccess(String plugin) { System.out.println("== show success"); }
            @Override public void onShowFailed(String plugin, String error) { System.out.println("== show failed: " + error); }
            @Override public void onADClick(String plugin) { System.out.println("== clicked"); }
            @Override public void onADComplete(String plugin) { System.out.println("== complete"); }
            @Override public void onADClose(String plugin) { System.out.println("== closed"); }
        });
        // A lambda fits here because the preload listener has a single method.
        ads.preloadAd(activity, plugin -> System.out.println("== preloaded: " + plugin));
        idle();

        System.out.println("== interstitial");
        // The scenario event is reported before the show it describes.
        ads.reportCustomEvent("InterstitialEntryAdScenario", Collections.singletonMap("ScenesID", "level_end"));
        ads.showAd(activity, "inst");
        idle();
        tapTheAd(activity);

        System.out.println("== rewarded video");
        ads.showAd(activity, "video");
        idle();
        tapTheAd(activity);
        // No idle follows this second show, so whatever it posts runs only in the final idle.
        ads.showAd(activity, "video");

        System.out.println("== banner");
        ads.showBanner(activity);
        // The gravity is changed while the banner is up, and then the banner is hidden. The one
        // idle after these calls runs whatever all three posted.
        ads.setBannerLayoutGravity(Gravity.TOP);
        ads.hideBanner(activity);
        idle();
    }
}
