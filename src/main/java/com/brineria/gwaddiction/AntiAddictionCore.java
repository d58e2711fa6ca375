/*
 * Keeps one lazily created instance holding the user's token, account type and age. resetUserInfo
 * replaces these values, and saveUserInfo writes them to the "aak_user" preferences of the current
 * activity. syncServerTime stores server time minus device time.
 */
package com.brineria.gwaddiction;

import android.content.Context;
import android.util.Log;

/**
 * The current user of the anti-addiction system and the offset of the server's clock from the
 * device's.
 */
public class AntiAddictionCore {
    private static final String TAG = "AntiAddiction";
    private static AntiAddictionCore instance;

    private String token = "";
    private int accountType = 0;
    private int age = 0;
    private long serverTimeOffset = 0;

    /**
     * Synchronized so that two first callers can't each create an instance.
     */
    public static synchronized AntiAddictionCore getInstance() {
        if (instance == null) {
            instance = new AntiAddictionCore();
        }
        return instance;
    }

    public void resetUserInfo(String token, int accountType, int age) {
        this.token = token;
        this.accountType = accountType;
        this.age = age;
        Log.i(TAG, "user reset: accountType=" + accountType + " age=" + age);
    }

    /**
     * Needs AntiAddictionPlatform.getActivity to return an activity; apply writes to disk
     * asynchronously.
     */
    public void saveUserInfo() {
        AntiAddictionPlatform.getActivity().getSharedPreferences("aak_user", Context.MODE_PRIVATE).edit()
                .putString("token", token)
                .putInt("accountType", accountType)
                .putInt("age", age)
                .apply();
    }

    public void syncServerTime(long serverTime) {
        // For example, a server time of 1,000,500 ms and a device time of 1,000,000 ms give an
        // offset of +500. A device clock running ahead of the server gives a negative offset.
        serverTimeOffset = serverTime - System.currentTimeMillis();
        Log.i(TAG, "server time offset: " + serverTimeOffset + " ms");
    }
}
