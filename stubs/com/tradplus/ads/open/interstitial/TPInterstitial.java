// Part of the TradPlus stand-in (the ad service is not rebuilt here): an interstitial shown over
// the activity.
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.StandInAd;

public class TPInterstitial {
    private InterstitialAdListener listener;
    private final StandInAd ad;

    public TPInterstitial(Activity activity, String adUnitId) {
        ad = new StandInAd("Interstitial", adUnitId, new StandInAd.Events() {
            @Override
            public void onLoaded(TPAdInfo info) {
                if (listener != null) listener.onAdLoaded(info);
            }

            @Override
            public void onImpression(TPAdInfo info) {
                if (listener != null) listener.onAdImpression(info);
            }

            @Override
            public void onTapped(TPAdInfo info) {
                if (listener != null) {
                    listener.onAdClicked(info);
                    listener.onAdClosed(info);
                }
            }
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(Activity activity, String sceneId) {
        // Adds the ad view to the activity's content layout, where TradPlus opens the interstitial
        // full screen itself; sceneId is only logged.
        ad.show(activity.findViewById(android.R.id.content), sceneId);
    }

    public void entryAdScenario(String sceneId) {
        Log.i("TradPlusInterstitial", "entryAdScenario " + sceneId);
    }
}
