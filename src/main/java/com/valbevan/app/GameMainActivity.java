/*
 * Hosts the Unity player and lays a TradPlus splash ad over it, unless the "isAdRemoved"
 * preference is set. The ad can show on the first load, after a return from the home screen, or
 * when the game reports a failure. loadTpSplashAd attaches a listener whose load callback may call
 * showSplashAd and whose close callback removes adContainer and starts the next load, so loading
 * and showing form a loop. The flags isFirstOpen, isInGame, isSplashShow and inst_Enable decide
 * when a ready ad is shown. Integer commands from the game arrive in onBroadcastRecieved, and ad
 * impressions are reported as revenue to Firebase Analytics and Singular.
 */
package com.valbevan.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_payment_java.Elysium;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.brineria.gwjniutils.gwcoreutils.apk.IGameCommandHandler;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class GameMainActivity extends UnityPlayerActivity implements IGameCommandHandler {

    /**
     * onBroadcastRecieved acts only on these four message values and ignores any other.
     */
    public static final int OnEvent = 1000;
    public static final int InGame = 1001;
    public static final int RemoveAds = 1002;
    public static final int InstFail = 1003;
    private final boolean isTestMode = false;

    /**
     * Set by the home-key callback registered in onResume, and consumed on a later onResume to
     * show one splash.
     */
    private boolean inst_Enable = false;

    private SharedPreferences preferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    private ViewGroup adContainer;
    private TPSplash tpSplash;
    /**
     * Static, so it outlives any one activity instance. It is true from showAd until onAdClosed or
     * an InstFail command, and while true it blocks both further shows and RemoveAds.
     */
    public static boolean isSplashShow = false;

    /**
     * Once InGame arrives, a finished load no longer shows the ad by itself, but onResume and
     * InstFail can still call showSplashAd.
     */
    private boolean isInGame = false;

    private boolean isFirstOpen = true;

    private String tpOpenAdId = "D3288C13243B84590214B6B41596E36A";

    /**
     * Time of the last back press, used for the two-second double-press window in ForceExit.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init
        Elysium.Initalize(this);
        GWADBox.initialize(this);
        Elysium.EnableDebug(isTestMode);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        preferences = getSharedPreferences("DeeeerSimulator", Context.MODE_PRIVATE);

        // Created once and reused for every splash; it is attached to the Unity player view only
        // while an ad is showing.
        this.adContainer = new FrameLayout(this);
        this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadTpSplashAd();
    }

    public void loadTpSplashAd() {
        if (preferences.getBoolean("isAdRemoved", false)) {
            return;
        }

        // Each call builds a new TPSplash and listener that replace the previous ones, so tpSplash
        // always refers to the latest load.
        tpSplash = new TPSplash(this, tpOpenAdId);
        tpSplash.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                // Only the first load shows by itself, and only if the game has not yet reported
                // InGame.
                if (isFirstOpen && !isInGame) {
                    showSplashAd();
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                addImpressionEvent(tpAdInfo);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                // Clears the ad views, detaches the container, resets the flag and preloads the
                // next ad, so a later showSplashAd finds one ready.
                if(adContainer!=null){
                    adContainer.removeAllViews();
                }
                mUnityPlayer.removeView(adContainer);
                isSplashShow = false;
                loadTpSplashAd();
            }
        });
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("Admob_Direction", 2);
        tpSplash.setCustomParams(customParams);
        tpSplash.loadAd(adContainer);
    }

    public void showSplashAd() {
        if (preferences.getBoolean("isAdRemoved", false) || isSplashShow) {
            return;
        }
        // Cleared before the ready check, so even a failed attempt ends the automatic first show.
        isFirstOpen = false;

        // Android throws if a view that already has a parent is added again, so the container is
        // detached first.
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }

        if (tpSplash != null && tpSplash.isReady()) {
            isSplashShow = true;
            mUnityPlayer.addView(adContainer);
            tpSplash.showAd();
        } else {
            // With no ready ad, a fresh load starts; isFirstOpen is now false, so that load will
            // not show by itself.
            loadTpSplashAd();
        }
    }

    public void addImpressionEvent(TPAdInfo info) {
        String network = info.adSourceName;
        String adFormat = info.format;
        String adUnitId = info.tpAdUnitId;
        String networkId = info.adNetworkId;
        // ecpm is revenue per thousand impressions, so "2.5" gives 0.0025 USD for this impression.
        float revenue = Float.parseFloat(info.ecpm) / 1000f;
        if(adFormat==null){
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_platform", "Tradplus");
        params.putString("ad_source", network);
        params.putString("ad_format", adFormat);
        params.putString("ad_unit_name", adUnitId);
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", params);
        Singular.adRevenue(new SingularAdData("Tradplus", "USD", revenue));
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Elysium.onActivityStart();
        GWADBox.onStart(this);
    }

    @Override
    protected void onStop() {
        Elysium.onActivityStop();
        GWADBox.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Elysium.onActivityDestroy();
        GWADBox.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Elysium.onActivityPause();
        GWADBox.onPause(this);
        HomeReceiverUtil.unregisterHomeKeyReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Elysium.onActivityResume();
        GWADBox.onResume(this);
        // The receiver is registered here and unregistered in onPause. Its callback only sets
        // inst_Enable, which the check below reads on a later resume.
        HomeReceiverUtil.registerHomeKeyReceiver(this, () -> inst_Enable = true);

        if (inst_Enable) {
            inst_Enable = false;
            runOnUiThread(this::showSplashAd);
        }
    }

    private void ForceExit(int keyCode, KeyEvent event) {
        // The first back press only records the time. A second press within 2000 ms goes to
        // Elysium.onKeyDown: presses at 0 and 1500 ms forward the second, while presses at 0 and
        // 2500 ms just restart the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();
        } else {
            Elysium.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 skips auto-repeats from a held key, and returning true keeps back
        // presses away from super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ForceExit(keyCode, event);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public boolean isValidPositionID() {
        return true;
    }

    public void RemoveAds() {
        // Also skipped while a splash is showing, so a purchase command during an ad is neither
        // saved nor logged.
        if (preferences.getBoolean("isAdRemoved", false) || isSplashShow) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isAdRemoved", true);
        // apply writes to disk asynchronously, but later getBoolean calls see the new value at
        // once.
        editor.apply();

        Bundle params = new Bundle();
        params.putDouble("value", 4.99);
        params.putString("currency", "USD");
        params.putString("item_name", "Remove Ads");
        mFirebaseAnalytics.logEvent("purchase", params);
        Singular.revenue("USD", 4.99);
        GWCoreUtils.showAlertDialog(this, "Thanks", "Success!");
    }

    @Override
    public void onBroadcastRecieved(int message, String data) {
        switch (message) {
            case OnEvent:
                // The string from the game is used as the event name, with no parameters, for both
                // services.
                mFirebaseAnalytics.logEvent(data, null);
                Singular.event(data);
                break;
            case InGame:
                isInGame = true;
                break;
            case RemoveAds:
                RemoveAds();
                break;
            case InstFail:
                // Clears the flag first so that the guard in showSplashAd lets the retry through.
                isSplashShow = false;
                runOnUiThread(this::showSplashAd);
                break;
        }
    }
}
