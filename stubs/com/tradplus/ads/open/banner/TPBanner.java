// Part of the TradPlus stand-in (the ad service is not rebuilt here): a banner view that shows
// its ad inside itself as soon as the ad has loaded; showAd before that is a no-op.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.StandInAd;

public class TPBanner extends FrameLayout {
    private static final String TAG = "TradPlusBanner";
    private BannerAdListener listener;
    private LoadAdEveryLayerListener allAdLoadListener;
    private StandInAd ad;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        allAdLoadListener = listener;
    }

    /**
     * Only logs here; in TradPlus this setting makes the banner destroy itself when it leaves the
     * window, which this stub never does.
     */
    public void setAutoDestroy(boolean autoDestroy) {
        Log.i(TAG, "setAutoDestroy " + autoDestroy);
    }

    public void loadAd(String adUnitId) {
        ad = new StandInAd("Banner", adUnitId, new StandInAd.Events() {
            @Override
            public void onLoaded(TPAdInfo info) {
                if (listener != null) listener.onAdLoaded(info);
                if (allAdLoadListener != null) allAdLoadListener.onAdAllLoaded(true);
                showAd();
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
        ad.load();
    }

    public void showAd() {
        if (ad != null && ad.isReady()) {
            ad.show(this, "");
        }
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        ad = null;
        removeAllViews();
    }
}
