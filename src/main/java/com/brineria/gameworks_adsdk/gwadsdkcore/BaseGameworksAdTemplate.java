/*
 * Builds a GWADLocalData key from a plug-in name plus a fixed suffix and reads it. String getters
 * give "" for a missing key, and int getters give the caller's default.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import com.brineria.gameworks_adsdk.data.GWADLocalData;

/**
 * A plug-in's settings, read from GWADLocalData under keys that start with the plug-in's name,
 * e.g. "tradplus.appid", "tradplus.inst.sceneid", "tradplus.inst.priority".
 */
public abstract class BaseGameworksAdTemplate {
    private static String read(String plugin, String key) {
        return GWADLocalData.GetInstance().readProperty(plugin + "." + key, "");
    }

    private static int readInt(String plugin, String key, int defaultValue) {
        String value = read(plugin, key);
        // Only a missing or empty value gives the default. " 5 " parses to 5 after trimming, but a
        // value of only spaces trims to "" and makes parseInt throw NumberFormatException, as any
        // non-number does.
        return value.isEmpty() ? defaultValue : Integer.parseInt(value.trim());
    }

    public String getAppid(String plugin) {
        return read(plugin, "appid");
    }

    public String getInstSceneID(String plugin) {
        return read(plugin, "inst.sceneid");
    }

    public String getVideoSceneID(String plugin) {
        return read(plugin, "video.sceneid");
    }

    public String getBannerSceneID(String plugin) {
        return read(plugin, "banner.sceneid");
    }

    public int getInstAdPriority(String plugin, int defaultValue) {
        return readInt(plugin, "inst.priority", defaultValue);
    }

    public int getVideoAdPriority(String plugin, int defaultValue) {
        return readInt(plugin, "video.priority", defaultValue);
    }

    public int getBannerAdPriority(String plugin, int defaultValue) {
        return readInt(plugin, "banner.priority", defaultValue);
    }
}
