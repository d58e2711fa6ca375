package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

/**
 * The payment part's log. Log writes only while debug is on; warnings always write.
 */
public class GLog {
    private static final String TAG = "Elysium";
    private static boolean debug = false;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void Log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void LogWarning(String msg) {
        Log.w(TAG, msg);
    }
}
