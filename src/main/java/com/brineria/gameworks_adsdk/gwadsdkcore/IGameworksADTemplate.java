/*
 * Declares what the ad core and the game call on a plug-in: activity lifecycle forwards,
 * availability and priority per ad type, preload and reload, and showing ads by type name. It also
 * covers banner placement and the listeners that hear results. GWADBox calls initComponents, then
 * preloadAd, then the lifecycle methods. showAd takes type names such as "inst" and "video".
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

import java.util.Map;

/**
 * An ad service plug-in as the ad core drives it: interstitial ("inst"), rewarded video ("video")
 * and banner ("banner").
 */
public interface IGameworksADTemplate {
    void enableTestMode();

    void initComponents(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    String getPluginName();

    String getVersionCode();

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    int getPriority(String typeName);

    void preloadAd(Activity activity, IGameworksADPreloadListener listener);

    void reloadAd(Activity activity);

    void reloadBanner(Activity activity);

    void showAd(Activity activity, String typeName);

    void setBannerLayoutGravity(int gravity);

    void setBannerListener(IGameworksADBannerListener listener);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    void setAdListener(IGameworksADShowListener listener);

    void setAdRewardListener(IGameworksADRewardListener listener);

    void setAdEventTrackListener(IGameworksAdEventTrackListener trackListener);

    void reportCustomEvent(String eventName, Map<String, String> params);
}
