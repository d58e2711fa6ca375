package com.valbevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
    private static final String SPLASH_SHOW = "showAd D3288C13243B84590214B6B41596E36A";

    @Before
    public void resetStatics() {
        // The field is static and outlives any one activity, so a splash left showing by an
        // earlier test would change what a new start does.
        GameMainActivity.isSplashShow = false;
    }

    static void idle() {
        // Runs every task posted to the main looper; consent, SDK start, ad load, impression and
        // close all arrive this way and would not run otherwise.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String log(String tag) {
        // Joining all messages lets contains() match text inside any single line for the tag.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    static long count(String tag, String msg) {
        // Matches by prefix, so "loadAd" counts every load line whatever unit id follows it.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    /** The shown view with the word "Ad" that an ad stand-in puts over its container, or null. */
    static View shownAd(View view) {
        // contentEquals is needed because getText returns a CharSequence; isShown is false unless
        // the view and all its ancestors are visible and attached.
        if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownAd(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static View shownAd(Activity activity) {
        return shownAd(activity.getWindow().getDecorView());
    }

    static GameMainActivity start() {
        // setup() runs create, start, postCreate, resume and visible; the idle afterwards then
        // delivers the posted consent, SDK start, load and impression callbacks in turn.
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void closeSplash(GameMainActivity activity) {
        // Throws NullPointerException when no ad is shown, so call this only while a splash is up;
        // the tap removes the view and posts onTapped, which idle delivers.
        shownAd(activity).performClick();
        idle();
    }

    @Test
    public void firstOpenShowsSplashAndLogsItsRevenue() {
        GameMainActivity activity = start();

        assertNotNull(shownAd(activity));
        assertTrue(log("FirebaseAnalytics").contains("logEvent ad_impression ad_format=Splash ad_platform=Tradplus"));
        assertTrue(log("FirebaseAnalytics").contains("value=0.006"));
        assertTrue(log("Singular").contains("adRevenue Tradplus 0.006"));
    }

    @Test
    public void tappingSplashClosesItAndLoadsTheNextWithoutShowing() {
        GameMainActivity activity = start();
        closeSplash(activity);

        assertEquals(null, shownAd(activity));
        assertFalse(GameMainActivity.isSplashShow);
        // Two loads are the one at start and the one after the close, and the single show proves
        // that the reload was not shown.
        assertEquals(2, count("TradPlusSplash", "loadAd"));
        assertEquals(1, count("TradPlusSplash", SPLASH_SHOW));
    }

    @Test
    public void onEventLogsTheNamedEvent() {
        GameMainActivity activity = start();
        activity.onBroadcastRecieved(GameMainActivity.OnEvent, "level_up");

        assertTrue(log("FirebaseAnalytics").contains("logEvent level_up"));
        assertTrue(log("Singular").contains("event level_up"));
    }

    @Test
    public void inGameBeforeTheLoadKeepsTheSplashAway() {
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).create();
        // The broadcast arrives after create but before start, resume and the idle that would
        // deliver the splash load, so the activity is already in game when the ad becomes ready.
        controller.get().onBroadcastRecieved(GameMainActivity.InGame, "");
        controller.start().resume().visible();
        idle();

        assertEquals(null, shownAd(controller.get()));
        assertEquals(0, count("TradPlusSplash", SPLASH_SHOW));
    }

    @Test
    public void removeAdsStoresLogsThanksAndLaterStartsShowNoSplash() {
        GameMainActivity activity = start();
        closeSplash(activity);
        activity.onBroadcastRecieved(GameMainActivity.RemoveAds, "");
        idle();

        // The preference file and key are read directly, so the flag is checked as stored and not
        // through the activity.
        assertTrue(activity.getSharedPreferences("DeeeerSimulator", Context.MODE_PRIVATE).getBoolean("isAdRemoved", false));
        assertTrue(log("FirebaseAnalytics").contains("logEvent purchase currency=USD item_name=Remove Ads value=4.99"));
        assertTrue(log("Singular").contains("revenue 4.99 USD"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Thanks", shadowOf(alert).getTitle().toString());
        assertEquals("Success!", shadowOf(alert).getMessage().toString());

        // Clearing the log makes the load count below cover only the second start, while the
        // stored flag from the first run still applies.
        ShadowLog.clear();
        GameMainActivity next = start();
        assertEquals(null, shownAd(next));
        // No load line at all means that, with ads removed, the splash is not even requested.
        assertEquals(0, count("TradPlusSplash", "loadAd"));
    }

    @Test
    public void instFailShowsTheSplashAgain() {
        GameMainActivity activity = start();
        closeSplash(activity);
        activity.onBroadcastRecieved(GameMainActivity.InstFail, "");
        idle();

        assertNotNull(shownAd(activity));
        // One show comes from the first start and one from the InstFail broadcast.
        assertEquals(2, count("TradPlusSplash", SPLASH_SHOW));
    }

    @Test
    public void homeKeyThenResumeShowsTheSplash() {
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        idle();
        closeSplash(controller.get());

        // Sends the system-dialog close with reason homekey, as Android does when Home is pressed,
        // before the activity is paused.
        controller.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        // Walks the lifecycle that returning from the home screen would take.
        controller.pause().stop().restart().start().resume();
        idle();

        assertNotNull(shownAd(controller.get()));
    }

    @Test
    public void backTwiceWithinTwoSecondsQuitsOnceDoesNot() {
        GameMainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Both presses happen at once, well inside two seconds; the first only arms the quit, and
        // ShadowProcess records the killProcess that the second makes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
