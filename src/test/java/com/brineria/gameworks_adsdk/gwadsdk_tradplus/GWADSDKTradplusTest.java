/*
 * Drives the TradPlus ad plug-in inside a Robolectric-built game activity and checks it in two
 * ways: the show listener's events collected in order, and counts of log lines by tag and message
 * prefix. Starting the activity already creates and preloads one plug-in. Most tests then build
 * their own plug-in through preloadedPlugin, which calls initComponents, setAdListener and
 * preloadAd in that order and drains the main looper. Settings changed through the reflected
 * properties are reloaded after each test. Callbacks posted to the main looper take effect only
 * after idle(), and outcomes that arrive later are polled for with short sleeps.
 */
package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.TPBanner;
import com.valbevan.app.GameMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class GWADSDKTradplusTest {
    private GameMainActivity activity;
    /**
     * A synchronized list, because the video and reward tests poll it while callbacks may still be
     * arriving.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private final IGameworksADShowListener showListener = new IGameworksADShowListener() {
        @Override public void onShowSuccess(String p) { events.add("success"); }
        @Override public void onShowFailed(String p, String error) { events.add("failed: " + error); }
        @Override public void onADClick(String p) { events.add("click"); }
        @Override public void onADComplete(String p) { events.add("complete"); }
        @Override public void onADClose(String p) { events.add("close"); }
    };

    static void idle() {
        // Runs the tasks queued on the main looper, so posted UI callbacks take effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long count(String tag, String msg) {
        // Matches by prefix, so a message such as "initSdk" counts every call whatever ID follows
        // it.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    /** The shown "Ad" view that the TradPlus stand-in put over the activity, tapped. */
    private void tapShownAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the content frame's last child, which relies on the most recently shown ad being
        // added on top.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle();
    }

    private GWADSDK_tradplus preloadedPlugin() {
        GWADSDK_tradplus plugin = new GWADSDK_tradplus();
        plugin.initComponents(activity);
        plugin.setAdListener(showListener);
        // The preload callback writes into events, so tests can see that this plug-in finished
        // preloading.
        plugin.preloadAd(activity, name -> events.add("preloaded " + name));
        idle();
        return plugin;
    }

    private static Properties settings() throws Exception {
        // Reads the private properties of the local-data singleton so tests can change settings in
        // place; restoreSettings reloads them afterwards.
        Field field = GWADLocalData.class.getDeclaredField("properties");
        field.setAccessible(true);
        return (Properties) field.get(GWADLocalData.GetInstance());
    }

    @Before
    public void startGame() {
        GameMainActivity.isSplashShow = false;
        activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        idle();
    }

    @After
    public void restoreSettings() {
        // Reloading from the activity undoes any property changes made through settings().
        GWADLocalData.GetInstance().load(activity);
    }

    @Test
    public void theStartCreatesThePluginAsksConsentStartsTheSdkAndPreloads() {
        // Each count is exactly 1, which shows that a single start created one plug-in and loaded
        // each ad type once.
        assertEquals(1, count("GWADSDK", "[GWADBox]plug-in tradplus 13.8.0.1"));
        assertEquals(1, count("UMP", "requestConsentInfoUpdate"));
        assertEquals(1, count("TradPlusSdk", "initSdk YOUR_TRADPLUS_APP_ID"));
        assertEquals(1, count("TradPlusInterstitial", "loadAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID"));
        assertEquals(1, count("TradPlusReward", "loadAd YOUR_TRADPLUS_REWARDED_VIDEO_UNIT_ID"));
        assertEquals(1, count("TradPlusBanner", "loadAd YOUR_TRADPLUS_BANNER_UNIT_ID"));
        assertEquals(1, count("GWADSDK", "[GWADBox]preload success: tradplus"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is already added at start but stays GONE until showBanner.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());

        // Consent is kept: the next start starts the SDK before any callback has run.
        Robolectric.buildActivity(GameMainActivity.class).create();
        // Two: one initSdk from each start, and the second is logged during create alone, with no
        // idle() to run any consent callback.
        assertEquals(2, count("TradPlusSdk", "initSdk"));
    }

    @Test
    public void interstitialReportsSuccessClickCloseCompleteThenNotReady() {
        GWADSDK_tradplus plugin = preloadedPlugin();
        plugin.showAd(activity, "inst");
        idle();
        tapShownAd();
        // A second show without a new preload fails, so each load serves a single show.
        plugin.showAd(activity, "inst");

        // For an interstitial, close is reported before complete; the video test below expects the
        // reverse.
        assertEquals(List.of("preloaded tradplus", "success", "click", "close", "complete",
                "failed: tradplus inst ad not ready"), events);
    }

    @Test
    public void videoReportsSuccessCompleteCloseOnlyAfterTheReward() throws Exception {
        GWADSDK_tradplus plugin = new GWADSDK_tradplus();
        plugin.setAdListener(showListener);
        // Shown before initComponents and preloadAd, so the failure must arrive at once, with no
        // idle().
        plugin.showAd(activity, "video");
        assertEquals(List.of("failed: tradplus reward ad not ready"), events);

        events.clear();
        plugin.initComponents(activity);
        plugin.preloadAd(activity, name -> { });
        idle();
        plugin.showAd(activity, "video");
        idle();
        tapShownAd();
        // Polls for up to 500 × 10 ms. The loop stops at the first event, so the assertion below
        // needs all three events to land in the same pass.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(List.of("success", "complete", "close"), events);
    }

    @Test
    public void bannerShowsOverTheActivityHidesAndMovesToTheTop() {
        GWADSDK_tradplus plugin = preloadedPlugin();
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        TPBanner tpBanner = (TPBanner) container.getChildAt(0);

        plugin.showBanner(activity);
        assertTrue(container.isShown());
        assertTrue(tpBanner.getChildAt(0).isShown());
        // The default placement is bottom, centred horizontally.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        plugin.setBannerLayoutGravity(Gravity.TOP);
        // setBannerLayoutGravity keeps the horizontal centring and replaces only the vertical
        // part.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        plugin.hideBanner(activity);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void adScenariosArePassedToTheShows() {
        GWADSDK_tradplus plugin = preloadedPlugin();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("ScenesID", "level_end");
        // The ScenesID value becomes the interstitial's scenario, while the null map for the video
        // leaves its scenario empty, seen below as "scenario= ".
        plugin.reportCustomEvent("InterstitialEntryAdScenario", params);
        plugin.reportCustomEvent("RewardedVideoEntryAdScenario", null);
        plugin.showAd(activity, "inst");
        plugin.showAd(activity, "video");
        idle();
        tapShownAd();
        // Two taps, each on the topmost view, close both shown ads so both showAd calls are
        // logged.
        tapShownAd();

        assertEquals(1, count("TradPlusInterstitial", "showAd YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID scenario=level_end"));
        assertEquals(1, count("TradPlusReward", "showAd YOUR_TRADPLUS_REWARDED_VIDEO_UNIT_ID scenario= "));
    }

    private static TPAdInfo impression(String ecpm) {
        TPAdInfo info = new TPAdInfo();
        info.adSourceName = "StandIn";
        info.ecpm = ecpm;
        return info;
    }

    @Test
    public void revenuePastOneCentFiresRevenue001AndTheRestCarriesToTheNextStart() {
        GWADSDK_tradplus plugin = new GWADSDK_tradplus();
        plugin.initComponents(activity);
        // Cleared so that the first analytics entry read below belongs to this impression.
        ShadowLog.clear();
        // An eCPM of 6 is per thousand impressions, so one impression is worth 0.006, as the
        // analytics log shows; alone it stays under the 0.01 step.
        plugin.addImpressionEvent(impression("6"));
        assertEquals(0, count("Singular", "event revenue001"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("value=0.006"));
        // 0.006 + 0.006 = 0.012 passes 0.01 and fires once, and the 0.002 left over is kept.
        plugin.addImpressionEvent(impression("6"));
        assertEquals(1, count("Singular", "event revenue001"));

        GWADSDK_tradplus next = new GWADSDK_tradplus();
        next.initComponents(activity);
        // A new plug-in picks up the kept 0.002, and 0.002 + 0.009 = 0.011 fires again, where
        // 0.009 alone would not.
        next.addImpressionEvent(impression("9"));
        assertEquals(2, count("Singular", "event revenue001"));
    }

    @Test
    public void priorityOfOneOrLessForAllTypesPreloadsNothing() throws Exception {
        Properties settings = settings();
        settings.setProperty("tradplus.inst.priority", "1");
        settings.setProperty("tradplus.video.priority", "0");
        settings.setProperty("tradplus.banner.priority", "1");
        ShadowLog.clear();
        GWADSDK_tradplus plugin = preloadedPlugin();
        // The sum is 0, because a priority of 1 or below skips the load for that type.
        assertEquals(0, count("TradPlusInterstitial", "loadAd") + count("TradPlusReward", "loadAd") + count("TradPlusBanner", "loadAd"));
        // A type the settings do not know gets priority 0.
        assertEquals(0, plugin.getPriority("unknown"));

        settings.setProperty("tradplus.video.priority", "2");
        preloadedPlugin();
        // The earlier preload logged no loads, so this 1 comes from priority 2 alone; the banner,
        // still at 1, loads nothing.
        assertEquals(1, count("TradPlusReward", "loadAd"));
        assertEquals(0, count("TradPlusBanner", "loadAd"));
        assertTrue(events.contains("preloaded tradplus"));
    }

    @Test
    public void rewardWorkerRewardsOnlyARewardThatCameBeforeTheClose() throws Exception {
        List<String> outcomes = Collections.synchronizedList(new ArrayList<>());
        IRewardWorker listener = new IRewardWorker() {
            @Override public void onSuccess() { outcomes.add("success"); }
            @Override public void onFail() { outcomes.add("fail"); }
        };
        RewardWorker rewarded = new RewardWorker(listener);
        rewarded.execute(0);
        // A reward before the close is the one case that yields onSuccess.
        rewarded.notifyAdReward();
        rewarded.notifyAdClose();
        RewardWorker late = new RewardWorker(listener);
        late.execute(0);
        // A close before the reward yields onFail, and the late reward changes nothing.
        late.notifyAdClose();
        late.notifyAdReward();
        RewardWorker cancelled = new RewardWorker(listener);
        cancelled.execute(0);
        // A cancelled worker reports neither outcome.
        cancelled.cancel(true);
        for (int i = 0; i < 500 && outcomes.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        // Waits past the two expected outcomes, so a stray third one from the cancelled worker
        // would show up in the list.
        Thread.sleep(50);
        idle();
        assertEquals(List.of("success", "fail"), outcomes);
    }
}
