// Part of the TradPlus stand-in (the ad service is not rebuilt here): a splash ad shown in the
// container that its load was given.
package com.tradplus.ads.open.splash;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.StandInAd;

import java.util.Map;

public class TPSplash {
    private SplashAdListener listener;
    private ViewGroup container;
    private final StandInAd ad;

    public TPSplash(Context context, String adUnitId) {
        ad = new StandInAd("Splash", adUnitId, new StandInAd.Events() {
            @Override
            public void onLoaded(TPAdInfo info) {
                if (listener != null) listener.onAdLoaded(info, new TPBaseAd());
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

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setCustomParams(Map<String, Object> params) {
        Log.i("TradPlusSplash", "setCustomParams " + params);
    }

    public void loadAd(ViewGroup container) {
        this.container = container;
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.show(container, "");
    }
}
