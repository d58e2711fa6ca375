// Part of the TradPlus stand-in (the ad service is not rebuilt here): a rewarded video shown over
// the activity. Tapping it counts as watching it to the end, so the reward is granted before the
// close.
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.StandInAd;

public class TPReward {
    private RewardAdListener listener;
    private LoadAdEveryLayerListener allAdLoadListener;
    private final StandInAd ad;

    public TPReward(Activity activity, String adUnitId) {
        ad = new StandInAd("Reward", adUnitId, new StandInAd.Events() {
            @Override
            public void onLoaded(TPAdInfo info) {
                if (listener != null) listener.onAdLoaded(info);
                if (allAdLoadListener != null) allAdLoadListener.onAdAllLoaded(true);
            }

            @Override
            public void onImpression(TPAdInfo info) {
                if (listener != null) listener.onAdImpression(info);
            }

            @Override
            public void onTapped(TPAdInfo info) {
                if (listener != null) {
                    listener.onAdClicked(info);
                    listener.onAdReward(info);
                    listener.onAdClosed(info);
                }
            }
        });
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        allAdLoadListener = listener;
    }

    public void loadAd() {
        ad.load();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd(Activity activity, String sceneId) {
        ad.show(activity.findViewById(android.R.id.content), sceneId);
    }

    public void entryAdScenario(String sceneId) {
        Log.i("TradPlusReward", "entryAdScenario " + sceneId);
    }
}
