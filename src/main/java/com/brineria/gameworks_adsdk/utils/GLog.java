/*
 * Writes every message at debug level under one fixed tag, with no switch to silence it.
 */
package com.brineria.gameworks_adsdk.utils;

import android.util.Log;

/**
 * The ad part's log.
 */
public class GLog {
    private static final String TAG = "GWADSDK";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
