package com.brineria.gameworks_adsdk.gwadsdk_tradplus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.Map;

/**
 * Routes the core ad template to TradPlus for interstitial, rewarded video and one banner. UMP
 * consent gates SDK start, and each impression's revenue goes to Firebase and Singular. A type
 * whose priority is 1 or less counts as switched off everywhere in this class.
 */
public class GWADSDK_tradplus extends BaseGameworksAdTemplate implements IGameworksADTemplate {
    public static final String ADSRV_MARK = "tradplus";
    public static final String ADSRV_VERSION = "13.8.0.1";

    private static final String INST_ISVIDEO_TAG = "tradplus.inst.is_inst_ad_video";

    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;
    private boolean isInitialized = false;

    private boolean isInitTradPlusSdk = false;
    private boolean startPlay = false;

    /**
     * Replaced by a new FrameLayout on every banner load.
     */
    private FrameLayout mBannerContainer;//banner 容器

    private IGameworksADPreloadListener mPreloadListener;//预加载广告监听

    private TPBanner mTpBanner = null;
    private TPInterstitial mTpInterstitial = null;
    private TPReward mTpRewardAd = null;
    private RewardWorker m_RewardWorker;

    private IGameworksADBannerListener bannerListener;
    private IGameworksADShowListener videoListener;
    private IGameworksADRewardListener rewardListener;
    private Activity currentActivity;

    private int view_gravity = Gravity.BOTTOM; //当前横幅位置 底部或顶部
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Revenue not yet turned into a Singular event, persisted under "totalRevenue" so it carries
     * across sessions.
     */
    private float totalRevenue;

    //    横幅广告加载监听器
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            GLog.Log("[GWADSDK_tradplus]BANNER广告加载成功");
            if (bannerListener != null)
                bannerListener.onBannerLoaded(getPluginName());
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            GLog.Log("[GWADSDK_tradplus]BANNER广告曝光");
            // The relayout is posted to the banner's UI queue, so it runs after this callback
            // returns.
            mTpBanner.post(new Runnable() {
                @Override
                public void run() {
                    mTpBanner.forceLayout();
                }
            });
            if (bannerListener != null)
                bannerListener.onBannerShow(getPluginName());
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdLoadFailed(TPAdError tpAdError) {
            GLog.Log("[GWADSDK_tradplus]BANNER广告加载错误" + tpAdError.getErrorMsg());
            if (bannerListener != null)
                bannerListener.onBannerError(tpAdError.getErrorMsg());
        }

        @Override
        public void onBannerRefreshed() {

        }

        @Override
        public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            GLog.Log("[GWADSDK_tradplus]BANNER广告关闭");
            if (bannerListener != null)
                bannerListener.onBannerClose(getPluginName());
        }
    };
    //    插屏广告加载监听器
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            instAdAvaliable = true;
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {

        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            if (videoListener != null)
                videoListener.onShowSuccess(getPluginName());
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {
            if (videoListener != null)
                videoListener.onADClick(getPluginName());
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            // Close is reported before complete, and availability is cleared last.
            if (videoListener != null)
                videoListener.onADClose(getPluginName());
            if (videoListener != null)
                videoListener.onADComplete(getPluginName());

            instAdAvaliable = false;
        }

    };

    //    激励广告加载监听器
    private RewardAdListener rewardAdListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            GLog.Log("GWADSDK_tradplus::loadRewardVideoAd video onVideoCached");
            videoAdAvaliable = true;
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {

        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {
            // Marks that the rewarded ad really showed; onAdClosed forwards the close only when
            // this is set.
            startPlay = true;
        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            GLog.Log("[GWADSDK_tradplus]onAdReward received");
            // Dropped when the worker was cleared by a video error or never started.
            if (m_RewardWorker != null) {
                m_RewardWorker.notifyAdReward();
            }
        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
            // Clearing the worker makes later reward and close callbacks for this show do nothing.
            startPlay = false;
            if (m_RewardWorker != null) {
                m_RewardWorker.cancel(true);
                m_RewardWorker = null;
            }
            if (videoListener != null)
                videoListener.onShowFailed(getPluginName(), "tradplus reward ad video error");
        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            if (startPlay) {
                GLog.Log("[GWADSDK_tradplus]onRewardAdClosed");
                if (m_RewardWorker != null) {
                    m_RewardWorker.notifyAdClose();
                }
            }

        }
    };

    private String rewardScenarioName = "";
    private String instScenarioName = "";
    /**
     * Receives the outcome from RewardWorker. On success it reports show, complete and close, in
     * that order.
     */
    private IRewardWorker rewardWorkerListener = new IRewardWorker() {
        @Override
        public void onSuccess() {
            GLog.Log("[GWADSDK_tradplus]onAdReward isRewardGot");
            if (videoListener != null)
                videoListener.onShowSuccess(getPluginName());
            if (videoListener != null)
                videoListener.onADComplete(getPluginName());
            if (videoListener != null)
                videoListener.onADClose(getPluginName());
        }

        @Override
        public void onFail() {
            GLog.Log("[GWADSDK_tradplus]onAdReward fail not complete");
            if (videoListener != null)
                videoListener.onShowFailed(getPluginName(), "tradplus reward ad not complete");
        }
    };

    @Override
    public void enableTestMode() {
    }

    @Override
    public void initComponents(Activity activity) {
        // This marks only that components exist; preload can proceed before consent arrives or the
        // SDK starts.
        currentActivity = activity;
        isInitialized = true;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Restores the revenue remainder so the 0.01 threshold counts across sessions.
        sp = activity.getSharedPreferences("DeeeerSimulator", Context.MODE_PRIVATE);
        totalRevenue = sp.getFloat("totalRevenue",0);
        editor = sp.edit();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(currentActivity);
        // The consent update is asynchronous; the SDK starts in the callback only if ads may be
        // requested after any form closes.
        consentInformation.requestConsentInfoUpdate(currentActivity,params,()->{
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(currentActivity, formError -> {
                if (!isInitTradPlusSdk && consentInformation.canRequestAds()){
                    initTradPlusSdk(currentActivity);
                    isInitTradPlusSdk = true;
                }
            });
        }, formError -> {
        });

        // This runs before the update above returns, so it relies on consent stored by an earlier
        // session. The callback then finds the SDK started and does not start it again.
        if (!isInitTradPlusSdk) {
            if (consentInformation.canRequestAds()) {
                initTradPlusSdk(currentActivity);
                isInitTradPlusSdk = true;
            }
        }

    }

    private void initTradPlusSdk(Activity activity) {
        String appid = getAppid(getPluginName());
        TradPlusSdk.setCOPPAIsAgeRestrictedUser(activity, false);
        // The init listener is set before initSdk, so the global impression listener is registered
        // once init completes.
        TradPlusSdk.setTradPlusInitListener(() -> {
            TradPlusSdk.setGlobalImpressionListener(GWADSDK_tradplus.this::addImpressionEvent);
        });
        TradPlusSdk.initSdk(activity, appid);
    }

    private boolean isInstAdVideo() {
        // A missing property reads as "true"; only "false", in any case, turns this off.
        String inst_ad_video = GWADLocalData.GetInstance().readProperty(INST_ISVIDEO_TAG, "true");
        return !inst_ad_video.equalsIgnoreCase("false");
    }


    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    @Override
    public boolean isInstAdAvaliable() {
        // Readiness comes from the SDK object, not from the instAdAvaliable flag.
        if (mTpInterstitial != null) {
            return mTpInterstitial.isReady();
        }
        return false;
    }

    @Override
    public boolean isVideoAdAvaliable() {
        if (mTpRewardAd != null) {
            Log.d("TradPlusLog", "mTpRewardAd.isReady: " + mTpRewardAd.isReady());
            return mTpRewardAd.isReady();
        }
        return false;
    }

    @Override
    public boolean isBannerAdAvaliable() {
        // Checks only that banners are enabled and a scene id is configured, not that one has
        // loaded.
        if (getPriority("banner") > 1) {
            String bannerSceneId = getBannerSceneID(getPluginName());
            if (!TextUtils.isEmpty(bannerSceneId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPriority(String typeName) {
        // Each known type defaults to priority 10; an unknown type gets 0, which counts as off.
        if (typeName.equals("inst")) {
            return getInstAdPriority(getPluginName(), 10);
        } else if (typeName.equals("video")) {
            return getVideoAdPriority(getPluginName(), 10);
        } else if (typeName.equals("banner")) {
            return getBannerAdPriority(getPluginName(), 10);
        } else {
            return 0;
        }
    }

    @Override
    public void preloadAd(Activity activity, IGameworksADPreloadListener listener) {
        // Nothing is preloaded when all three types are off.
        if (getPriority("inst") <= 1 && getPriority("video") <= 1 && getPriority("banner") <= 1) {
            return;
        }

        preload_internal(activity, listener);
    }

    private void preload_internal(Activity activity, IGameworksADPreloadListener listener) {
        // The listener is kept even when one of the checks below returns early.
        mPreloadListener = listener;

        if (!isInitialized)
            return;

        if (getPriority("inst") <= 1 && getPriority("video") <= 1 && getPriority("banner") <= 1) {
            return;
        }

//插屏广告加载初始化
        if (getPriority("inst") > 1) {
            mTpInterstitial = new TPInterstitial(activity, getInstSceneID(getPluginName()));
            mTpInterstitial.setAdListener(interstitialAdListener);
            mTpInterstitial.loadAd();
        }

        // 激励视频广告加载初始化
        mTpRewardAd = new TPReward(activity, getVideoSceneID(getPluginName()));
        mTpRewardAd.setAdListener(rewardAdListener);
        mTpRewardAd.loadAd();

        // Only this rewarded ad reports preload success, and only when loading fully succeeds; a
        // false result is not reported.
        mTpRewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdStartLoad(String s) {

            }

            @Override
            public void onAdIsLoading(String s) {

            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {

            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdAllLoaded(boolean b) {
                if (b) mPreloadListener.onPreloadSuccess(getPluginName());
            }
        });
        // The banner view must be built on the UI thread. It is preloaded hidden.
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       loadBannerAdSlot(false);
                                   }
                               }
        );
    }

    private void loadBannerAdSlot(boolean isShow) {
        if (!isInitialized)
            return;

        String bannerUnitCode = getBannerSceneID(getPluginName());
        // A scene id of "0" is treated the same as an empty one.
        if (TextUtils.isEmpty(bannerUnitCode) || "0".equals(bannerUnitCode)) return;

        if (getPriority("banner") <= 1) return;

        //横幅广告加载初始化
        if (mBannerContainer != null) {
            // The previous banner is destroyed and its views are removed before a new one is
            // built. Exceptions from onDestroy are ignored.
            if (mTpBanner != null) {
                try {
                    mTpBanner.onDestroy();
                    mTpBanner = null;
                } catch (Exception e) {
                }
            }
            mBannerContainer.removeAllViews();
        }

        // Any gravity other than TOP places the banner at the bottom.
        int gravity = Gravity.BOTTOM;
        if (view_gravity == Gravity.TOP) {
            gravity = Gravity.TOP;
        }

        DisplayMetrics metrics = currentActivity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        // The banner takes full width and 1/6.4 of the screen height, for example 1920 px tall
        // gives 300 px.
        int height = (int) (metrics.heightPixels / 6.4f);

        mBannerContainer = new FrameLayout(currentActivity);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(width, height);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL | gravity;

        // The container's layout params are these FrameLayout params, which setBannerLayoutGravity
        // later edits.
        GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, containerParams);

        mTpBanner = new TPBanner(currentActivity);
        mBannerContainer.addView(mTpBanner);

        mTpBanner.loadAd(getBannerSceneID(getPluginName()));
        mTpBanner.requestLayout();
        // Auto-destroy is off, so the banner survives hide and show cycles.
        mTpBanner.setAutoDestroy(false);
        // A preloaded banner keeps both views GONE until showBanner makes them visible.
        if (isShow) {
            mBannerContainer.setVisibility(View.VISIBLE);
            mBannerContainer.bringToFront();
            mTpBanner.showAd();
        } else {
            mTpBanner.setVisibility(View.GONE);
            mBannerContainer.setVisibility(View.GONE);
        }
        mTpBanner.setAdListener(bannerAdListener);
        mTpBanner.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdStartLoad(String s) {

            }

            @Override
            public void onAdIsLoading(String s) {

            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {

            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdAllLoaded(boolean b) {

            }
        });
    }


    @Override
    public void reloadAd(Activity activity) {

    }

    @Override
    public void reloadBanner(Activity activity) {

    }

    @Override
    public void showAd(Activity activity, String typeName) {
        // Banner is checked separately, so only inst and video form an either-or pair.
        if (typeName.equals("banner"))
            showBanner(activity);
        if (typeName.equals("inst"))
            showInstAd(activity);
        else if (typeName.equals("video"))
            showVideoAd(activity);
    }

    @Override
    public void setBannerLayoutGravity(int gravity) {
        // Stored first, so banners built later use the same side.
        view_gravity = gravity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int g = view_gravity;
                if (view_gravity != Gravity.TOP) {
                    g = Gravity.BOTTOM;
                }

                if (mTpBanner != null && FrameLayout.class.isAssignableFrom(mTpBanner.getClass())) {
                    FrameLayout.LayoutParams avLayout = (FrameLayout.LayoutParams) mTpBanner.getLayoutParams();
                    avLayout.gravity = Gravity.CENTER_HORIZONTAL | g;
                    mTpBanner.setLayoutParams(avLayout);
                    mTpBanner.requestLayout();
                    GLog.Log("Change Banner Layout!!!");
                }

                // The container is created as a plain FrameLayout, so this check passes for it.
                if (mBannerContainer != null && mBannerContainer.getClass().isAssignableFrom(FrameLayout.class)) {
                    FrameLayout.LayoutParams avLayout = (FrameLayout.LayoutParams) mBannerContainer.getLayoutParams();
                    avLayout.gravity = Gravity.CENTER_HORIZONTAL | g;
                    mBannerContainer.setLayoutParams(avLayout);
                    mBannerContainer.requestLayout();
                    GLog.Log("Change Banner Layout!!!");
                }
            }
        });
    }

    @Override
    public void setBannerListener(IGameworksADBannerListener listener) {
        bannerListener = listener;
    }

    @Override
    public void showBanner(Activity activity) {
        if (!isInitialized)
            return;
        // Needs initComponents to have run, since loadBannerAdSlot uses currentActivity.
        if (currentActivity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An existing banner is reused and made visible; otherwise one is built and shown
                // at once.
                if (mTpBanner != null) {
                    if (mBannerContainer != null)
                        mBannerContainer.setVisibility(View.VISIBLE);
                    mTpBanner.setVisibility(View.VISIBLE);
                } else {
                    loadBannerAdSlot(true);
                }
            }
        });
    }

    @Override
    public void hideBanner(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTpBanner != null) {
                    mTpBanner.setVisibility(View.GONE);
                }
                if (mBannerContainer != null)
                    mBannerContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showInstAd(Activity activity) {
        if (mTpInterstitial != null && mTpInterstitial.isReady()) {
            mTpInterstitial.showAd(activity, instScenarioName);
        }else {
            if (videoListener != null) {
                videoListener.onShowFailed(getPluginName(), "tradplus inst ad not ready");
            }
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (mTpRewardAd != null && mTpRewardAd.isReady()) {
            // Any earlier worker is cancelled and dropped, so it cannot report on this show.
            if (m_RewardWorker != null) {
                if (!m_RewardWorker.isCancelled())
                    m_RewardWorker.cancel(true);
                m_RewardWorker = null;
            }

            // The worker starts before showAd, so it is in place before any reward or close
            // callback arrives.
            m_RewardWorker = new RewardWorker(rewardWorkerListener);
            m_RewardWorker.execute(0);
            mTpRewardAd.showAd(activity, rewardScenarioName);
        } else {
            // Not ready counts as a failed show, and no impression is assumed.
            startPlay = false;
            if (videoListener != null) {
                videoListener.onShowFailed(getPluginName(), "tradplus reward ad not ready");
            }
        }
    }

    @Override
    public void setAdListener(IGameworksADShowListener listener) {
        videoListener = listener;
    }

    @Override
    public void setAdRewardListener(IGameworksADRewardListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setAdEventTrackListener(IGameworksAdEventTrackListener trackListener) {

    }

    @Override
    public void reportCustomEvent(String eventName, Map<String,String> params){
        // With params null or no "ScenesID", the scenario becomes "". Nothing is stored when the
        // ad object does not exist yet. The stored name is also passed to showAd.
        if(eventName.equalsIgnoreCase("RewardedVideoEntryAdScenario")){
            if(params != null && params.containsKey("ScenesID")){
                if(mTpRewardAd != null) {
                    rewardScenarioName = params.get("ScenesID");
                    mTpRewardAd.entryAdScenario(rewardScenarioName);

                }
            }else
            {
                if(mTpRewardAd != null) {
                    rewardScenarioName = "";
                    mTpRewardAd.entryAdScenario(rewardScenarioName);
                }
            }
        }else if(eventName.equalsIgnoreCase("InterstitialEntryAdScenario")){
            if(params != null && params.containsKey("ScenesID")){
                if(mTpInterstitial != null) {
                    instScenarioName = params.get("ScenesID");
                    mTpInterstitial.entryAdScenario(instScenarioName);
                }
            }else{
                if(mTpInterstitial != null) {
                    instScenarioName = "";
                    mTpInterstitial.entryAdScenario(instScenarioName);
                }
            }
        }
    }

    public void addImpressionEvent(TPAdInfo tpAdInfo) {
        String ad_source = tpAdInfo.adSourceName;
        // eCPM is revenue per thousand impressions, so one impression earns ecpm/1000. For example
        // "2.5" gives 0.0025. A null or non-numeric ecpm throws NumberFormatException.
        float revenue = Float.parseFloat(tpAdInfo.ecpm)/1000;
        // accumulated revenue is persisted; a Singular event fires each time it passes 0.01
        totalRevenue += revenue;
        // At most one event fires per impression. Adding 0.035 to 0 fires once and carries 0.025
        // forward.
        if (totalRevenue > 0.01f) {
            Singular.event("revenue001");
        totalRevenue -= 0.01f;
        }
        // apply() writes asynchronously, so the stored value can lag this field briefly.
        editor.putFloat("totalRevenue",totalRevenue);
        editor.apply();

        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "Tradplus");
        bundle.putString("ad_source", ad_source);
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", bundle);
        SingularAdData ad_data = new SingularAdData("Tradplus","USD",revenue);
        Singular.adRevenue(ad_data);

    }

}
