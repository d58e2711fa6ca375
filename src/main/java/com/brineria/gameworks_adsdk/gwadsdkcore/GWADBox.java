/*
 * Keeps one static plug-in made by initialize and forwards each lifecycle call to it. Settings are
 * loaded before the plug-in is built, and initComponents runs before preloadAd. The lifecycle
 * methods do nothing until initialize has run.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

import com.brineria.gameworks_adsdk.data.GWADLocalData;
import com.brineria.gameworks_adsdk.gwadsdk_tradplus.GWADSDK_tradplus;
import com.brineria.gameworks_adsdk.utils.GLog;

/**
 * The ad core: it loads the ad settings, creates the TradPlus plug-in, preloads its ads and
 * passes the activity's lifecycle on to it.
 */
public class GWADBox {
    private static IGameworksADTemplate plugin;

    public static void initialize(Activity activity) {
        // Loaded first, so any setting read from GWADLocalData during initComponents or preloadAd
        // is already there.
        GWADLocalData.GetInstance().load(activity);
        // Calling initialize again replaces the plug-in, and the earlier one stops receiving
        // lifecycle calls.
        plugin = new GWADSDK_tradplus();
        GLog.Log("[GWADBox]plug-in " + plugin.getPluginName() + " " + plugin.getVersionCode());
        plugin.initComponents(activity);
        plugin.preloadAd(activity, new IGameworksADPreloadListener() {
            @Override
            public void onPreloadSuccess(String pluginName) {
                GLog.Log("[GWADBox]preload success: " + pluginName);
            }
        });
    }

    public static void onStart(Activity activity) {
        // The null check turns lifecycle calls made before initialize into no-ops.
        if (plugin != null) plugin.onActivityStart(activity);
    }

    public static void onStop(Activity activity) {
        if (plugin != null) plugin.onActivityStop(activity);
    }

    public static void onPause(Activity activity) {
        if (plugin != null) plugin.onActivityPause(activity);
    }

    public static void onResume(Activity activity) {
        if (plugin != null) plugin.onActivityResume(activity);
    }

    public static void onDestroy(Activity activity) {
        if (plugin != null) plugin.onActivityDestroy(activity);
    }
}
