/*
 * Wraps the AppLovin MAX SDK for a Unity game: one shared manager initializes the SDK, creates and
 * caches one interstitial, rewarded or banner/MREC object per ad unit id, and forwards their
 * callbacks to an IApplovinEventDispatcher. The first interstitial load, the first rewarded load
 * and every ad view creation start with an Amazon bid request. Its response or error is attached
 * as a local extra parameter before the MAX load begins. Each ad view sits in its own full-screen
 * RelativeLayout added to the activity's content view, and positionAdView recomputes its size,
 * gravity, margins and rotation whenever the root view's bounds change. Paid-revenue callbacks are
 * logged to Firebase Analytics and SolarEngine.
 */
package com.brineria.gameworks_adsdk.gwadsdk_applovin.Applovin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-ad-unit ad view state is spread over several maps keyed by ad unit id. All are read and
 * written inside UI-thread runnables, and destroyAdView clears them together.
 */
public class MaxAdManager {
    private static final String DEFAULT_AD_VIEW_POSITION = "bottom_center";
    /**
     * This single Point is stored in mAdViewOffsets for every banner made by createBanner. It is
     * only read, so sharing it is harmless as long as nothing mutates it.
     */
    private static final Point DEFAULT_AD_VIEW_OFFSET = new Point( 0, 0 );

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MaxAdManager m_Instance;
    /**
     * Set only by initializeSdk. Every ad callback checks it for null, but the SDK-initialized
     * callback calls it directly.
     */
    private IApplovinEventDispatcher listener;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Held weakly so the manager does not keep a finished activity alive. getCurrentActivity
     * returns null once the activity has been collected.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * These flags are static, so only the very first interstitial load and the first rewarded
     * load, across all ad units, go through Amazon. They are never set back to true.
     */
    private static boolean isInterFirstLoad = true;
    private static boolean isRewardFirstLoad = true;
    private String sdkKey;

    private String AMAZON_APP_ID = "YOUR_AMAZON_APP_ID";
    private String AMAZON_VIDEO_INTER_SLOT_ID = "YOUR_AMAZON_VIDEO_INTER_SLOT_ID";
    private String AMAZON_VIDEO_REWARDED_SLOT_ID = "YOUR_AMAZON_VIDEO_REWARDED_SLOT_ID";
    private String AMAZON_BANNER_SLOT_ID = "YOUR_AMAZON_BANNER_SLOT_ID";
    /**
     * Used twice: for SolarEngine preInit in the constructor and for the full initialize in the
     * SDK init callback.
     */
    private String SOLAR_ENGINE_APP_KEY="YOUR_SOLAR_ENGINE_APP_KEY";

    // For Initialize
    private final AtomicBoolean isInitialized = new AtomicBoolean( false );

    // Interstitials
    private final Map<String, MaxInterstitialAd> mInterstitials;

    // Rewarded Ads
    private final Map<String, MaxRewardedAd> mRewardedAds;

    // Rewarded ad Interstitial Ads
    private final Map<String, MaxRewardedInterstitialAd> mRewardedInterstitialAds;

    // AdViews (Banners, MRECs)
    private final Map<String, MaxAdView> mAdViews;
    /**
     * Filled only in createAdView, when an ad view is first attached to its parent.
     * getAdViewAdFormat falls back to the device format for ids not found here. The layout-change
     * listener repositions exactly the ids in this map.
     */
    private final Map<String, MaxAdFormat> mAdViewAdFormats;
    /**
     * Position strings such as "bottom_center", "top_left" or "centered". positionAdView parses
     * them by substring checks.
     */
    private final Map<String, String> mAdViewPositions;
    /**
     * x is added to the left margin and y to the top margin. The right and bottom margins get only
     * the safe-area insets.
     */
    private final Map<String, Point> mAdViewOffsets;
    /**
     * Holds an explicit width in dp. When present it replaces the computed width and keeps
     * centered layouts from stretching to MATCH_PARENT.
     */
    private final Map<String, Integer> mAdViewWidths;
    /**
     * Ids listed here use the format's fixed height instead of the adaptive height computed from
     * the width.
     */
    private final Set<String> mDisabledAdaptiveBannerAdUnitIds;
    /**
     * Filled by showAdView when the ad view does not exist yet. Drained by createAdView, which
     * then shows the view, and by hideAdView. Being a List, an id added twice needs two removals.
     */
    private final List<String> mAdUnitIdsToShowAfterCreate;
    /**
     * For these ids auto refresh is stopped after creation and not restarted by showAdView.
     * loadAdView calls loadAd explicitly only for them.
     */
    private final Set<String> mDisabledAutoRefreshAdViewAdUnitIds;

    // Safe area background view
    private View mSafeAreaBackground;

    /**
     * Once the instance exists the outer check returns it directly and ignores the activity passed
     * in. The else branch only runs when another thread created the instance between the two
     * checks. initializeSdk is where the activity is replaced afterwards.
     */
    public static MaxAdManager getInstance(Activity activity)
    {
        if (m_Instance == null)
        {
            synchronized (MaxAdManager.class)
            {
                if (m_Instance == null)
                {
                    m_Instance = new MaxAdManager(activity);
                }
                else
                {
                    m_Instance.currentActivity = new WeakReference<>(activity);
                }
            }
        }
        return m_Instance;
    }

    /**
     * Null until initializeSdk is called with a non-null key.
     */
    public String getSdkKey(){return sdkKey;}

    /**
     * Uses UnityPlayer.currentActivity but builds a new instance that is not stored in m_Instance.
     * Each call therefore adds its own views and layout listeners.
     */
    public MaxAdManager()
    {
        this(UnityPlayer.currentActivity);
    }

    /**
     * Must run with a live activity. It dereferences getCurrentActivity immediately to register
     * the decor-view layout listener.
     */
    private MaxAdManager(Activity activity)
    {
        // Initialize Member Variables
        this.currentActivity = new WeakReference<>(activity);

        // Initial capacity 2. The tables grow as more ad units are used.
        mInterstitials = new HashMap<>(2);
        mRewardedAds = new HashMap<>(2);
        mRewardedInterstitialAds = new HashMap<>(2);
        mAdViews = new HashMap<>(2);
        mAdViewAdFormats = new HashMap<>(2);
        mAdViewPositions = new HashMap<>(2);
        mAdViewOffsets = new HashMap<>(2);
        mAdViewWidths = new HashMap<>(2);
        mDisabledAdaptiveBannerAdUnitIds = new HashSet<>();
        mAdUnitIdsToShowAfterCreate = new ArrayList<>();
        mDisabledAutoRefreshAdViewAdUnitIds = new HashSet<>();

        // Add the safe area background to the activity's content view.
        AppLovinSdkUtils.runOnUiThread( true, () -> {
            // A zero-size, transparent, non-clickable view inside a full-screen FrameLayout.
            // showAdView makes it visible, while createAdView, hideAdView and positionAdView for
            // banners hide it again.
            final View safeAreaBackground = new View( activity );
            mSafeAreaBackground = safeAreaBackground;
            mSafeAreaBackground.setVisibility( View.GONE );
            mSafeAreaBackground.setBackgroundColor( Color.TRANSPARENT );
            mSafeAreaBackground.setClickable( false );
            FrameLayout frameLayout = new FrameLayout( activity );
            frameLayout.addView( safeAreaBackground, new FrameLayout.LayoutParams(0, 0) );
            // addContentView stacks this frame over whatever the activity already shows.
            activity.addContentView( frameLayout, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );

            // The frame's parent is the content root. Listening to its layout lets each ad view's
            // container be raised above views added later, so banners stay on top.
            final ViewParent rootView = frameLayout.getParent();
            if ( rootView instanceof View )
            {
                ( (View) rootView ).addOnLayoutChangeListener( new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // Keep adview in front of other views
                        for ( MaxAdView adView : mAdViews.values() )
                        {
                            // The parent is the RelativeLayout created for this ad view in
                            // createAdView. An ad view not yet attached has no parent and is
                            // skipped.
                            final ViewParent adViewParent = adView.getParent();
                            if ( adViewParent instanceof View )
                            {
                                ( (View) adViewParent ).bringToFront();
                            }
                        }
                    }
                } );
            }
        } );

        // Start listening for configuration changes, so we can reposition AdViews appropriately.
        View rootView = getCurrentActivity().getWindow().getDecorView().getRootView();
        // Repositions every attached ad view when the decor root changes bounds, for example on
        // rotation or a window resize.
        rootView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            boolean hasLayoutChanged = left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop;

            // A pass with unchanged bounds does not change the safe area or window size, so
            // repositioning is skipped.
            if (!hasLayoutChanged) return;

            for(Map.Entry<String, MaxAdFormat> stringMaxAdFormatEntry : mAdViewAdFormats.entrySet()) {
                String adUnitId = stringMaxAdFormatEntry.getKey();
                MaxAdFormat adFormat = stringMaxAdFormatEntry.getValue();
                positionAdView(adUnitId, adFormat);
            }
        });

        // Only preInit runs here. The full SolarEngine initialize waits for the AppLovin init
        // callback.
        SolarEngineManager.getInstance().preInit(activity, SOLAR_ENGINE_APP_KEY);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    private Activity getCurrentActivity()
    {
        return currentActivity.get();
    }

    /**
     * A null key logs an error and returns before any state is touched. Otherwise the settings are
     * configured before initialize is called, and the listener must be non-null because the init
     * callback uses it unchecked.
     */
    public void initializeSdk(final String sdkKey, Activity activity, boolean verboseLogging, IApplovinEventDispatcher listener)
    {
        if(sdkKey == null){
            GLog.LogError("MaxSdk: Please setSdkKey first ");
            return;
        }
        this.sdkKey = sdkKey;

        // Set as soon as initialization is requested, not when the SDK callback arrives.
        isInitialized.set( true );
        currentActivity = new WeakReference<>(activity);
        this.listener = listener;
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance( activity ).getSettings();
        settings.setVerboseLogging( verboseLogging );
        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled( true );
        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri( Uri.parse( "https://games.example/PrivacyPolicyEn.html" ) );
        // In verbose mode the consent flow is also forced to treat the user as in a GDPR region.
        if ( verboseLogging )
        {
            settings.getTermsAndPrivacyPolicyFlowSettings().setDebugUserGeography( AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR );
        }
        // Build the configuration
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                .builder(sdkKey,activity)
                .setMediationProvider( "max" )
                .build();

        // The callback runs once the SDK is ready. It notifies the dispatcher, initializes
        // SolarEngine, registers Amazon with MAX as its mediation network and the MRAID policy,
        // and opens the mediation debugger in verbose mode.
        AppLovinSdk.getInstance( activity ).initialize( initConfig, sdkConfiguration -> {
            // AppLovin SDK is initialized
            this.listener.onSdkInitializedEvent();
            // 初始化SDK
            SolarEngineConfig config = new SolarEngineConfig.Builder().isDebugModel(false).build();

            // init 回调.
            SolarEngineManager.getInstance().initialize(activity,SOLAR_ENGINE_APP_KEY, config,code -> {});


            AdRegistration.getInstance(AMAZON_APP_ID,activity);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[] {"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

            if ( verboseLogging )
            {
                showMediationDebugger();
            }
        });

    }

    // Interstitials
    public void loadInterstitial(String adUnitId)
    {
        // Creates and caches the MAX object on first use, so the Amazon callbacks below hold a
        // reference to the same instance later shows use.
        MaxInterstitialAd interstitialAd = retrieveInterstitial( adUnitId );

        // Participate in Amazon
        if(isInterFirstLoad)
        {
            // Cleared before the request goes out, so later calls take the direct path even while
            // this Amazon request is pending.
            isInterFirstLoad = false;
            final DTBAdSize.DTBVideo dtbInterstitialAd = new DTBAdSize.DTBVideo( 480, 320, AMAZON_VIDEO_INTER_SLOT_ID );
            final DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(dtbInterstitialAd);
            // Both outcomes end in loadAd, so the MAX load always happens. Amazon's response or
            // error only changes which local extra parameter accompanies it.
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse response) {
                    // set the response as extraInfo to be picked up by AppLovin SDK
                    interstitialAd.setLocalExtraParameter(
                            "amazon_ad_response", response);
                    // AppLovin Interstitial request.
                    interstitialAd.loadAd();
                }

                @Override
                public void onFailure(AdError adError) {
                    // set the error as extraInfo to be picked up by AppLovin SDK
                    interstitialAd.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    // AppLovin Interstitial request.
                    interstitialAd.loadAd();
                }
            });
        }
        else{
            // Loads without any Amazon data attached.
            interstitialAd.loadAd();
        }

    }


    /**
     * Does not load on demand. An ad that is not ready, including one just created for an unseen
     * id, reports onInterstitialShowFailed("ad not ready") instead.
     */
    public void showInterstitial(String adUnitId)
    {
        MaxInterstitialAd interstitial = retrieveInterstitial( adUnitId );

        if ( interstitial.isReady() )
        {
            interstitial.showAd( getCurrentActivity() );
        }
        else
        {
            if(listener != null){
                listener.onInterstitialShowFailed("ad not ready");
            }
        }
    }


    /**
     * For an unseen id this creates and caches an unloaded ad, so it returns false.
     */
    public boolean isInterstitialReady(String adUnitId)
    {
        MaxInterstitialAd interstitialAd = retrieveInterstitial( adUnitId );
        return interstitialAd.isReady();
    }


    /**
     * One object per ad unit id. All interstitials share instAdListener, so the dispatcher's
     * interstitial events do not say which ad unit fired.
     */
    private MaxInterstitialAd retrieveInterstitial(String adUnitId)
    {
        MaxInterstitialAd interstitial = mInterstitials.get( adUnitId );
        if ( interstitial == null )
        {
            interstitial = new MaxInterstitialAd( adUnitId, getCurrentActivity() );
            interstitial.setListener( instAdListener );
            interstitial.setRevenueListener( adRevenueListener );
            interstitial.setAdReviewListener( adReviewListener );

            mInterstitials.put( adUnitId, interstitial );
        }

        return interstitial;
    }


    // Adviews
    public void createBanner(String adUnitId, String bannerPosition)
    {

        // For a new id the format is the device default, LEADER on tablets and BANNER otherwise,
        // because mAdViewAdFormats is filled only after creation.
        createAdView( adUnitId, getAdViewAdFormat( adUnitId ), bannerPosition, DEFAULT_AD_VIEW_OFFSET );
    }


    private MaxAdFormat getAdViewAdFormat(String adUnitId)
    {
        // Ids that were never attached fall back to the device format.
        return ( mAdViewAdFormats.containsKey( adUnitId ) ) ? mAdViewAdFormats.get( adUnitId ) : getDeviceSpecificAdViewAdFormat();
    }

    /**
     * Passes null position and offsets, so this overload only returns an existing view and never
     * creates one. Unknown ids give null.
     */
    private MaxAdView retrieveAdView(String adUnitId, MaxAdFormat adFormat)
    {
        return retrieveAdView( adUnitId, adFormat, null, null );
    }

    /**
     * A new view is made only when both position and offsets are given, which happens only from
     * createAdView. An existing view is returned unchanged, with its stored position kept.
     */
    private MaxAdView retrieveAdView(String adUnitId, MaxAdFormat adFormat, String adViewPosition, Point offsets)
    {
        MaxAdView adView = mAdViews.get( adUnitId );

        if ( adView == null && adViewPosition != null && offsets != null )
        {
            adView = new MaxAdView( adUnitId, getCurrentActivity() );
            adView.setListener( adBannerViewListener );
            adView.setRevenueListener( adRevenueListener );
            adView.setAdReviewListener( adReviewListener );

            mAdViews.put( adUnitId, adView );
            mAdViewPositions.put( adUnitId, adViewPosition );
            mAdViewOffsets.put( adUnitId, offsets );

            // Allow auto refresh to be paused immediately
            adView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
        }

        return adView;
    }

    private void positionAdView(final MaxAd ad)
    {
        positionAdView( ad.getAdUnitId(), ad.getFormat() );
    }

    /**
     * Posts to the UI thread. It sizes the view in dp from the format or an explicit width,
     * converts to px, then chooses gravity on the parent RelativeLayout and margins from the
     * position string, safe-area insets and offset.
     */
    private void positionAdView(final String adUnitId, final MaxAdFormat adFormat)
    {
        getCurrentActivity().runOnUiThread( () -> {
            final MaxAdView adView = retrieveAdView( adUnitId, adFormat );
            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist" );
                return;
            }
            // The cast holds because createAdView always attaches the ad view to a RelativeLayout.
            final RelativeLayout adViewParent = (RelativeLayout) adView.getParent();
            if ( adViewParent == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + "'s parent does not exist" );
                return;
            }
            final Rect windowRect = new Rect();
            // The visible display frame is the window area left after system bars. Its width and
            // height drive full-width banners and the rotated layout.
            adViewParent.getWindowVisibleDisplayFrame( windowRect );

            final String adViewPosition;
            if ( mAdViewPositions.containsKey( adUnitId ) )
            {
                // noinspection DataFlowIssue
                adViewPosition = mAdViewPositions.get( adUnitId );
            }
            else
            {
                // With an empty position no substring matches, so the view ends up with width
                // widthPx and gravity 0, which is the top-left corner.
                adViewPosition = "";
            }

            final Point adViewOffset;
            if ( mAdViewOffsets.containsKey( adUnitId ) )
            {
                // noinspection DataFlowIssue
                adViewOffset = mAdViewOffsets.get( adUnitId );
            }
            else
            {
                adViewOffset = new Point( 0, 0 );
            }

            // Pixel insets of the display cutout. They are all zero where there is no cutout or
            // the API level is below 28.
            final Insets insets = getSafeInsets();

            final boolean isAdaptiveBannerDisabled = mDisabledAdaptiveBannerAdUnitIds.contains( adUnitId );
            final boolean useDefaultBannerWidth = !mAdViewWidths.containsKey( adUnitId );

            // noinspection ConstantConditions
            final int widthDp = !useDefaultBannerWidth
                    ? mAdViewWidths.get( adUnitId )
                    : ( "top_center".equalsIgnoreCase( adViewPosition ) || "bottom_center".equalsIgnoreCase( adViewPosition )
                    ? AppLovinSdkUtils.pxToDp( getCurrentActivity(), windowRect.width() ) // Make the width as wide as the screen for top and bottom positioning
                    : adFormat.getSize().getWidth() );

            final int heightDp;
            // Banner and leader heights follow the adaptive size for the chosen width. MREC, and
            // ids with adaptive banners disabled, keep the fixed format height, such as 250 dp for
            // MREC.
            if ( !isAdaptiveBannerDisabled && ( MaxAdFormat.BANNER == adFormat || MaxAdFormat.LEADER == adFormat ) )
            {
                heightDp = adFormat.getAdaptiveSize( widthDp, getCurrentActivity() ).getHeight();
            }
            else
            {
                heightDp = adFormat.getSize().getHeight();
            }

            final int widthPx = AppLovinSdkUtils.dpToPx( getCurrentActivity(), widthDp );
            final int heightPx = AppLovinSdkUtils.dpToPx( getCurrentActivity(), heightDp );

            final RelativeLayout.LayoutParams adViewLayoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            // The height is applied now. The width is set in the branch matching the position
            // below.
            adViewLayoutParams.height = heightPx;
            adView.setLayoutParams( adViewLayoutParams );
            // Reset first so a previous side position's rotation or shift does not carry over when
            // the position or screen changes.
            adView.setRotation( 0 );
            adView.setTranslationX( 0 );

            int rootGravity;
            // Margins are cleared here and rewritten at the end once any rotation adjustment is
            // known.
            adViewLayoutParams.setMargins( 0, 0, 0, 0 );

            int bottomMargin = insets.bottom;
            int leftMargin = insets.left + adViewOffset.x;
            int topMargin = insets.top + adViewOffset.y;
            int rightMargin = insets.right;

            // Anchor ad to position
            if ( "centered".equalsIgnoreCase( adViewPosition ) )
            {
                // Banners with the default width stretch across the parent. MRECs and explicit
                // widths keep their pixel width.
                adViewLayoutParams.width = ( MaxAdFormat.MREC == adFormat || !useDefaultBannerWidth ) ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT;
                rootGravity = Gravity.CENTER;
            }
            else // 处理邦纳逻辑
            {
                // Set top or bottom gravity
                if ( adViewPosition.contains( "top" ) )
                {
                    rootGravity = Gravity.TOP;
                }
                else if ( adViewPosition.contains( "bottom" ) )
                {
                    rootGravity = Gravity.BOTTOM;
                }
                else
                {
                    rootGravity = 0;
                }

                // Set left, right, or center gravity
                if ( adViewPosition.contains( "center" ) )
                {
                    rootGravity |= Gravity.CENTER_HORIZONTAL;
                    adViewLayoutParams.width = ( MaxAdFormat.MREC == adFormat || !useDefaultBannerWidth ) ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT;

                    // Positions like "center_left" or "center_right" contain both "center" and a
                    // side, which selects vertical centering at that edge.
                    final boolean isPositionLeft = adViewPosition.contains( "left" );
                    final boolean isPositionRight = adViewPosition.contains( "right" );
                    if ( isPositionLeft || isPositionRight )
                    {
                        rootGravity |= Gravity.CENTER_VERTICAL;

                        if ( MaxAdFormat.MREC == adFormat )
                        {
                            // MRECs don't require rotation
                            rootGravity |= ( adViewPosition.contains( "left" ) ? Gravity.LEFT : Gravity.RIGHT );
                        }
                        else
                        {
                            // Create a rotated banner ad
                            final int safeAreaWidth = windowRect.width() - insets.left - insets.right;
                            final int safeAreaHeight = windowRect.height() - insets.top - insets.bottom;
                            // The rotated banner should span the long side of the safe area. In
                            // portrait, where height exceeds width, the margins must shrink, hence
                            // -1. In landscape they grow, hence +1.
                            final int signMultiplier = ( safeAreaHeight > safeAreaWidth ) ? -1 : 1;
                            final int dimensionDeltaPx = Math.max( safeAreaWidth, safeAreaHeight ) - Math.min( safeAreaWidth, safeAreaHeight );
                            // For example, a 1080x2340 portrait safe area gives a delta of 1260,
                            // and each side margin drops by 630. A MATCH_PARENT banner then
                            // becomes 2340 px wide, which rotated by 90 degrees covers the full
                            // height.
                            final int marginDeltaPx = signMultiplier * dimensionDeltaPx / 2;
                            leftMargin += marginDeltaPx;
                            rightMargin += marginDeltaPx;

                            // After rotation around its centre the banner sits mid-screen, so it
                            // is shifted by half the safe width minus half its height. For
                            // example, 1080/2 - 131/2 = 475 px, negative for left.
                            final int xOffset = ( safeAreaWidth / 2 ) - ( heightPx / 2 );
                            adView.setTranslationX( isPositionLeft ? -xOffset : xOffset );
                            adView.setRotation( 90 );
                        }

                        adViewParent.setBackgroundColor( Color.TRANSPARENT );
                    }
                }
                else
                {
                    // Plain corner positions keep the computed pixel width instead of stretching.
                    adViewLayoutParams.width = widthPx;
                    if ( adViewPosition.contains( "left" ) )
                    {
                        rootGravity |= Gravity.LEFT;
                    }
                    else if ( adViewPosition.contains( "right" ) )
                    {
                        rootGravity |= Gravity.RIGHT;
                    }
                }
            }

            if ( MaxAdFormat.BANNER == adFormat || MaxAdFormat.LEADER == adFormat )
            {
                // Runs on every reposition, including the layout-change pass, so a visible
                // safe-area background is hidden again for banners and leaders.
                mSafeAreaBackground.setVisibility( View.GONE );
            }

            adViewLayoutParams.setMargins( leftMargin, topMargin, rightMargin, bottomMargin );
            // The ad view has no alignment rules of its own, so the parent's gravity places it.
            adViewParent.setGravity( rootGravity );
        } );
    }

    private Insets getSafeInsets()
    {
        final Insets insets = new Insets();
        // DisplayCutout exists only from API 28. Below that, and when the window, root insets
        // (null before attach) or cutout are missing, all four insets stay 0.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.P )
        {
            return insets;
        }

        final Window window = getCurrentActivity().getWindow();
        if ( window == null )
        {
            return insets;
        }

        final WindowInsets windowInsets;
        windowInsets = window.getDecorView().getRootWindowInsets();
        if ( windowInsets == null )
        {
            return insets;
        }

        final DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if ( displayCutout == null )
        {
            return insets;
        }

        insets.left = displayCutout.getSafeInsetLeft();
        insets.top = displayCutout.getSafeInsetTop();
        insets.right = displayCutout.getSafeInsetRight();
        insets.bottom = displayCutout.getSafeInsetBottom();

        return insets;
    }

    /**
     * Runs on the UI thread. It creates or reuses the view, keeps it hidden, attaches and
     * positions it on first creation, requests Amazon bids then loads, and applies pending
     * auto-refresh and show requests.
     */
    private void createAdView(final String adUnitId, final MaxAdFormat adFormat, final String adViewPosition, final Point offset)
    {
        Utils.runSafelyOnUiThread( getCurrentActivity(), () -> {
            MaxAdView adView = mAdViews.get( adUnitId );
            if ( adView != null )
            {
                Log.w( "MaxAdManager", "Trying to create a " + adFormat.getLabel() + " that was already created. This will cause the current ad to be hidden." );
            }

            // When the view already exists this returns it as is, so a new position or offset
            // passed on a repeat call is not stored.
            adView = retrieveAdView( adUnitId, adFormat, adViewPosition, offset );
            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist" );
                return;
            }

            // Hide until 'showBanner()' is called
            mSafeAreaBackground.setVisibility( View.GONE );
            adView.setVisibility( View.GONE );

            // Only the first attach builds the container and records the format. Re-creating an
            // attached view skips repositioning here.
            if ( null == adView.getParent() )
            {
                // Use the activity's content view to utilize the whole screen real estate
                final Activity unityActivity = getCurrentActivity();
                RelativeLayout parent = new RelativeLayout( unityActivity );
                unityActivity.addContentView( parent, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ) );

                // Attach ad view to parent RelativeLayout
                parent.addView( adView );

                // Keep track of ad view ad format
                mAdViewAdFormats.put( adUnitId, adFormat );

                // Recording the format just before this lets later layout changes reposition this
                // view too.
                positionAdView( adUnitId, adFormat );
            }

            if ( adFormat.isBannerOrLeaderAd() )
            {
                adView.setExtraParameter( "adaptive_banner", "true" ); // Enable adaptive banners
            }

            MaxAdView finalAdView = adView;

            // Participate in Amazon
            AppLovinSdkUtils.Size adSize = adFormat.getSize();

            final DTBAdSize dtbBannerAd = new DTBAdSize( adSize.getWidth(), adSize.getHeight(), AMAZON_BANNER_SLOT_ID );
            final DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(dtbBannerAd);
            // The MAX load starts only after Amazon answers, with either outcome attached as a
            // local extra parameter.
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse response) {
                    // set the response as extraInfo to be picked up by AppLovin SDK
                    finalAdView.setLocalExtraParameter(
                            "amazon_ad_response", response);
                    // AppLovin banner request.
                    finalAdView.loadAd();
                }

                @Override
                public void onFailure(AdError adError) {
                    // set the error as extraInfo to be picked up by AppLovin SDK
                    finalAdView.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    // AppLovin banner request.
                    finalAdView.loadAd();
                }
            });


            // Keep auto refresh stopped if it is disabled for this ad unit
            if ( mDisabledAutoRefreshAdViewAdUnitIds.contains( adUnitId ) )
            {
                adView.stopAutoRefresh();
            }

            // showAdView posts its own runnable, so the view becomes visible after this creation
            // pass finishes.
            if ( mAdUnitIdsToShowAfterCreate.contains( adUnitId ) )
            {
                showAdView( adUnitId, adFormat );
                mAdUnitIdsToShowAfterCreate.remove( adUnitId );
            }
        } );
    }

    public void loadBanner(final String adUnitId)
    {
        final MaxAdFormat adFormat = getAdViewAdFormat( adUnitId );
        loadAdView( adUnitId, adFormat );
    }

    public void destroyBanner(final String adUnitId)
    {

        final MaxAdFormat adFormat = getAdViewAdFormat( adUnitId );
        destroyAdView( adUnitId, adFormat );
    }

    /**
     * Only ids with auto refresh disabled get an explicit loadAd here. Other ids are left to the
     * auto refresh that showAdView starts.
     */
    private void loadAdView(final String adUnitId, final MaxAdFormat adFormat)
    {
        Utils.runSafelyOnUiThread( getCurrentActivity(), () -> {
            final MaxAdView adView = retrieveAdView( adUnitId, adFormat );
            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist" );
                return;
            }

            // Only load manually when auto refresh is disabled for this ad unit
            if ( !mDisabledAutoRefreshAdViewAdUnitIds.contains( adUnitId ) )
            {
                adView.getVisibility();
            }
            else
            {
                adView.loadAd();
            }
        } );
    }

    /**
     * When the view does not exist yet, the id is queued so that createAdView shows it right after
     * creation.
     */
    private void showAdView(final String adUnitId, final MaxAdFormat adFormat)
    {
        Utils.runSafelyOnUiThread( getCurrentActivity(), () -> {
            final MaxAdView adView = retrieveAdView( adUnitId, adFormat );

            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist for ad unit id " + adUnitId );
                mAdUnitIdsToShowAfterCreate.add( adUnitId );
                return;
            }

            mSafeAreaBackground.setVisibility( View.VISIBLE );

            adView.setVisibility( View.VISIBLE );

            // Resume auto refresh for ad view if not disabled
            if ( !mDisabledAutoRefreshAdViewAdUnitIds.contains( adUnitId ) )
            {
                // Restarts the refresh that hideAdView stopped. Ids in
                // mDisabledAutoRefreshAdViewAdUnitIds stay manual.
                adView.startAutoRefresh();
            }

        } );
    }

    private void hideAdView(final String adUnitId, final MaxAdFormat adFormat)
    {
        Utils.runSafelyOnUiThread( getCurrentActivity(), () -> {
            // Don't let an ad automatically become displayed after hiding if  'showAdView()' was called before the ad was created.
            mAdUnitIdsToShowAfterCreate.remove( adUnitId );

            final MaxAdView adView = retrieveAdView( adUnitId, adFormat );
            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist" );
                return;
            }

            mSafeAreaBackground.setVisibility( View.GONE );

            adView.setVisibility(View.GONE );
            // Stops refreshing while hidden. showAdView restarts it unless refresh is disabled for
            // this id.
            adView.stopAutoRefresh();
        } );
    }


    /**
     * Detaches listeners before destroy so no callbacks reach the dispatcher, then clears the
     * per-id maps. The queued-show list and the disabled-auto-refresh set keep their entries for a
     * later createAdView with the same id.
     */
    private void destroyAdView(final String adUnitId, final MaxAdFormat adFormat)
    {
        Utils.runSafelyOnUiThread( getCurrentActivity(), () -> {

            Log.d( "MaxAdManager", "Destroying " + adFormat.getLabel() + " with ad unit id \"" + adUnitId + "\"" );

            final MaxAdView adView = retrieveAdView( adUnitId, adFormat );
            if ( adView == null )
            {
                Log.e( "MaxAdManager", adFormat.getLabel() + " does not exist" );
                return;
            }

            // Remove the ad view from its parent first, and that parent, made for it in
            // createAdView, from the content view
            final ViewParent viewParent = adView.getParent();
            // The parent is the dedicated RelativeLayout, so it is removed from the content view
            // too. Otherwise an empty full-screen layout would be left behind.
            if ( viewParent instanceof ViewGroup )
            {
                ( (ViewGroup) viewParent ).removeView( adView );
                if ( viewParent.getParent() instanceof ViewGroup )
                {
                    ( (ViewGroup) viewParent.getParent() ).removeView( (View) viewParent );
                }
            }

            // Stop loading and clean up ad view
            adView.setListener( null );
            adView.setRevenueListener( null );
            adView.setAdReviewListener( null );

            adView.destroy();

            // Delete all values
            mAdViews.remove( adUnitId );
            mAdViewAdFormats.remove( adUnitId );
            mAdViewPositions.remove( adUnitId );
            mAdViewOffsets.remove( adUnitId );
            mAdViewWidths.remove( adUnitId );
            mDisabledAdaptiveBannerAdUnitIds.remove( adUnitId );
        } );
    }

    private MaxAdFormat getDeviceSpecificAdViewAdFormat()
    {
        // Tablets get the 728-wide LEADER format and other devices the 320-wide BANNER.
        return AppLovinSdkUtils.isTablet( getCurrentActivity() ) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }




    public void hideBanner(String adUnitId)
    {
        final MaxAdFormat adFormat = getAdViewAdFormat( adUnitId );
        // Works for ids whose view is not created yet as well, cancelling a pending show.
        hideAdView( adUnitId, adFormat);
    }


    public void showBanner(String adUnitId)
    {
        final MaxAdFormat adFormat = getAdViewAdFormat( adUnitId );
        // Calling this before createBanner queues the show instead of failing.
        showAdView( adUnitId, adFormat );
    }


    // Rewarded Ad Methods
    public void loadRewardedAd(String adUnitId)
    {
        // Follows the same path as loadInterstitial. The static flag is shared by all rewarded ad
        // units, so only the first one gets Amazon data.
        MaxRewardedAd rewardedAd = retrieveRewardedAd(adUnitId);

        // Participate in Amazon
        if(isRewardFirstLoad)
        {
            isRewardFirstLoad = false;
            final DTBAdSize.DTBVideo dtbRewardedAd = new DTBAdSize.DTBVideo( 480, 320, AMAZON_VIDEO_REWARDED_SLOT_ID );
            final DTBAdRequest request = new DTBAdRequest();
            request.setSizes(dtbRewardedAd);
            request.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse response) {
                    // set the response as extraInfo to be picked up by AppLovin SDK
                    rewardedAd.setLocalExtraParameter(
                            "amazon_ad_response", response);
                    // AppLovin rewarded request.
                    rewardedAd.loadAd();
                }

                @Override
                public void onFailure(AdError adError) {
                    // set the error as extraInfo to be picked up by AppLovin SDK
                    rewardedAd.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    // AppLovin rewarded request.
                    rewardedAd.loadAd();
                }
            });
        }
        else{
            rewardedAd.loadAd();
        }
    }

    private MaxRewardedAd retrieveRewardedAd(final String adUnitId)
    {
        MaxRewardedAd rewardedAd = mRewardedAds.get( adUnitId );
        if ( rewardedAd == null )
        {
            // MaxRewardedAd objects come from the SDK's getInstance factory rather than a
            // constructor. They are cached here with the shared listeners attached.
            rewardedAd = MaxRewardedAd.getInstance( adUnitId, getCurrentActivity() );
            rewardedAd.setListener( rewardedAdListener );
            rewardedAd.setRevenueListener( adRevenueListener );
            rewardedAd.setAdReviewListener( adReviewListener );
            mRewardedAds.put( adUnitId, rewardedAd );
        }

        return rewardedAd;
    }

    public boolean isRewardedAdReady(String adUnitId)
    {
        // Like the interstitial check, an unseen id yields a new unloaded ad and false.
        MaxRewardedAd rewardedAd = retrieveRewardedAd( adUnitId );
        return rewardedAd.isReady();
    }

    /**
     * An ad that is not ready reports onRewardVideoShowFailed("reward ad not ready") without
     * loading.
     */
    public void showRewardedAd(String adUnitId)
    {

        MaxRewardedAd rewardedAd = retrieveRewardedAd( adUnitId );

        if ( rewardedAd.isReady() )
        {
            rewardedAd.showAd( getCurrentActivity() );
        }
        else
        {
            if(this.listener != null){
                this.listener.onRewardVideoShowFailed("reward ad not ready");
            }
        }
    }

    public void showMediationDebugger() {
        AppLovinSdk.getInstance(getCurrentActivity()).showMediationDebugger();
    }


    // Ad Listeners
    private final MaxAdListener instAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            if(listener!=null){
                listener.onInterstitialLoaded();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if(listener!=null){
                listener.onInterstitialDisplayed();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if(listener!=null){
                listener.onInterstitialClose();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if(listener!=null){
                listener.onInterstitialClick();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // The error code and message are joined into one string, logged and passed as the
            // failure message.
            String errMsg = "MaxInterstitialAd->onAdLoadFailed: errCode:" + error.getCode()+ " " + error.getMessage();
            Log.e("MaxAdManager",errMsg);
            if(listener!=null){
                listener.onInterstitialLoadFailed(errMsg);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String errMsg = "MaxInterstitialAd->onAdDisplayFailed: errCode:" + error.getCode()+" " +  error.getMessage();
            Log.e("MaxAdManager", errMsg);
            if(listener!=null){
                listener.onInterstitialShowFailed(errMsg);
            }
        }
    };

    /**
     * Firebase gets an ad_impression event with the raw revenue in USD. SolarEngine gets the
     * revenue times 1000, so 0.0025 becomes 2.5. SolarEngine is called only for format labels in
     * the map, so other labels, MREC's among them, reach Firebase only.
     */
    private final MaxAdRevenueListener adRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            String adSource = ad.getNetworkName();
            String adFormat = ad.getFormat().getLabel();
            String adUnitId = ad.getAdUnitId();
            double value = ad.getRevenue()*1000.0f;

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "max");
            params.putString(FirebaseAnalytics.Param.AD_SOURCE, adSource);
            params.putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat);
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitId);
            params.putDouble(FirebaseAnalytics.Param.VALUE, ad.getRevenue());
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

            //热云聚合发送
            SEAdImpEventModel adImpEventModel;
            // Rebuilt on every revenue callback. It maps MAX format labels to integer codes that
            // are passed to SEAdImpEventModel as they are.
            Map<String, Integer> reyunAdFormatMap = new HashMap<>();
            reyunAdFormatMap.put("BANNER",5);
            reyunAdFormatMap.put("INTER",4);
            reyunAdFormatMap.put("REWARDED",1);
            reyunAdFormatMap.put("APPOPEN",2);
            reyunAdFormatMap.put("NATIVE",6);
            if(reyunAdFormatMap.containsKey(adFormat)){
                int solarEngineAdFormat = reyunAdFormatMap.get(adFormat);
                adImpEventModel = new SEAdImpEventModel(adSource,"max",solarEngineAdFormat,"",adUnitId,value,"USD",true,null);
                SolarEngineManager.getInstance().trackAdImpression(adImpEventModel);
            }

        }
    };

    /**
     * A no-op review listener, attached to every ad so the SDK has one set.
     */
    private final MaxAdReviewListener adReviewListener = (creativeId, maxAd) -> {};

    // AdViews
    private final MaxAdViewAdListener adBannerViewListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            if(listener!=null){
                listener.onBannerLoaded();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if(listener!=null){
                listener.onBannerDisplayed();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if(listener!=null){
                listener.onBannerClosed();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if(listener!=null){
                listener.onBannerClick();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String errMsg = "MaxBannerAd->onAdLoadFailed: errCode:" + error.getCode()+ " " + error.getMessage();
            Log.e("MaxAdManager",errMsg);
            if(listener!=null){
                listener.onBannerLoadFailed(errMsg);
            }
        }

        // A banner display failure is reported through onBannerLoadFailed, with a DisplayFailed
        // message to tell the two apart.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String errMsg = "MaxBannerAd->onAdDisplayFailed: errCode:" + error.getCode()+" " +  error.getMessage();
            Log.e("MaxAdManager", errMsg);
            if(listener!=null){
                listener.onBannerLoadFailed(errMsg);
            }
        }

        // Expand and collapse events are ignored and not forwarded.
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }
    };

    private final MaxRewardedAdListener rewardedAdListener =new  MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // Fires two dispatcher events in order, completion then success with "ok". The
            // reward's label and amount are not passed on.
            if(listener!=null){
                listener.onRewardVideoComplete();
                listener.onRewardGotSuccess("ok");
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            if(listener!=null){
                listener.onRewardVideoLoaded();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            if(listener!=null){
                listener.onRewardVideoDisplayed();
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if(listener!=null){
                listener.onRewardVideoClose();
            }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if(listener!=null){
                listener.onRewardVideoClick();
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String errMsg = "MaxRewardAd->onAdLoadFailed: errCode:" + error.getCode()+ " " + error.getMessage();
            Log.e("MaxAdManager", errMsg);
            if(listener!=null){
                listener.onRewardVideoLoadFailed(errMsg);
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            String errMsg = "MaxRewardAd->onAdDisplayFailed: errCode:" + error.getCode()+" " +  error.getMessage();
            Log.e("MaxAdManager", errMsg);
            if(listener!=null){
                listener.onRewardVideoShowFailed(errMsg);
            }
        }
    };

    /**
     * Safe-area insets in pixels, filled from the display cutout. Fields default to 0 when no
     * cutout data is available.
     */
    private static class Insets {
        int bottom;
        int left;
        int right;
        int top;
    }
}
