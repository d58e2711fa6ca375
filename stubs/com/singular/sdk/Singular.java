// Stand-in for the Singular SDK (the service is not rebuilt here): it logs each event, revenue
// and ad revenue under the tag "Singular".
package com.singular.sdk;

import android.util.Log;

public class Singular {
    private static final String TAG = "Singular";

    public static void event(String name) {
        Log.i(TAG, "event " + name);
    }

    public static void revenue(String currency, double amount) {
        Log.i(TAG, "revenue " + amount + " " + currency);
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }
}
