/*
 * Holds one shared Properties table filled from an asset. load replaces the table's contents, and
 * readProperty looks keys up with a fallback. Before load, or when the asset can't be opened,
 * every read returns its default.
 */
package com.brineria.gameworks_adsdk.data;

import android.content.Context;

import com.brineria.gameworks_adsdk.utils.GLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The ad settings: the properties asset gwadsdk.properties, loaded by GWADBox.initialize.
 */
public class GWADLocalData {
    private static final String ASSET_NAME = "gwadsdk.properties";
    private static final GWADLocalData instance = new GWADLocalData();

    private final Properties properties = new Properties();

    public static GWADLocalData GetInstance() {
        return instance;
    }

    public void load(Context context) {
        // Cleared first, so a second load keeps no keys left over from the first.
        properties.clear();
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            // Read through a UTF-8 reader, because Properties.load on a raw stream decodes as
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            GLog.Log("[GWADLocalData]no ad settings: " + e.getMessage());
        }
    }

    public String readProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
