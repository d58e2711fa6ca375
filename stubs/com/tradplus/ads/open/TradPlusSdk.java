// Part of the TradPlus stand-in (the ad service is not rebuilt here): the SDK start, which always
// succeeds, and the global impression listener that every shown ad reports to.
package com.tradplus.ads.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdInfo;

public class TradPlusSdk {
    private static final String TAG = "TradPlusSdk";

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public interface GlobalImpressionListener {
        void onImpressionSuccess(TPAdInfo tpAdInfo);
    }

    private static TradPlusInitListener initListener;
    private static GlobalImpressionListener impressionListener;

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean restricted) {
        Log.i(TAG, "setCOPPAIsAgeRestrictedUser " + restricted);
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void setGlobalImpressionListener(GlobalImpressionListener listener) {
        impressionListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        Log.i(TAG, "initSdk " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initListener != null) initListener.onInitSuccess();
        });
    }

    static void reportImpression(TPAdInfo info) {
        if (impressionListener != null) impressionListener.onImpressionSuccess(info);
    }
}
