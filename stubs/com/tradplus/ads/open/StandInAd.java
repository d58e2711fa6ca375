// Part of the TradPlus stand-in (the ad service is not rebuilt here): the one ad that a TPSplash,
// TPInterstitial, TPReward or TPBanner holds. A load always succeeds and makes the ad ready. A
// show puts a plain view with the word "Ad" over the container and reports the impression, with
// the stand-in's own eCPM, to the ad's events and to the global impression listener. Tapping that
// view closes the ad, which is then no longer ready. Callbacks are posted to the main looper.
package com.tradplus.ads.open;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdInfo;

public class StandInAd {
    public static final String ECPM = "6.0";

    /** What the owning ad forwards to its own listener types. */
    public interface Events {
        void onLoaded(TPAdInfo info);

        void onImpression(TPAdInfo info);

        /** The user tapped the ad: it was clicked, and it has closed. */
        void onTapped(TPAdInfo info);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String tag;
    private final TPAdInfo info = new TPAdInfo();
    private final Events events;
    private boolean ready;

    public StandInAd(String format, String unitId, Events events) {
        this.tag = "TradPlus" + format;
        this.events = events;
        info.format = format;
        info.tpAdUnitId = unitId;
        info.adSourceName = "StandIn";
        info.adNetworkId = "0";
        info.ecpm = ECPM;
    }

    public void load() {
        Log.i(tag, "loadAd " + info.tpAdUnitId);
        MAIN.post(() -> {
            ready = true;
            events.onLoaded(info);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container, String scenario) {
        Log.i(tag, "showAd " + info.tpAdUnitId + " scenario=" + scenario + " ready=" + ready);
        if (!ready) {
            return;
        }
        ready = false;
        TextView view = new TextView(container.getContext());
        view.setText("Ad");
        view.setTextSize(48);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setOnClickListener(v -> {
            container.removeView(v);
            Log.i(tag, "closed " + info.tpAdUnitId);
            MAIN.post(() -> events.onTapped(info));
        });
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> {
            events.onImpression(info);
            TradPlusSdk.reportImpression(info);
        });
    }
}
