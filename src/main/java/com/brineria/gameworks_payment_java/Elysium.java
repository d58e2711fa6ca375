package com.brineria.gameworks_payment_java;

import android.app.Activity;
import android.view.KeyEvent;

import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

/**
 * Entry point of the payment part: it keeps the game's activity between Initalize and
 * onActivityDestroy, follows its lifecycle, and quits the game on the back key.
 */
public class Elysium {
    private static Activity m_Activity;

    public static void Initalize(Activity activity) {
        m_Activity = activity;
        GLog.Log("Initalize " + activity.getClass().getSimpleName());
    }

    public static void EnableDebug(boolean enable) {
        GLog.setDebug(enable);
    }

    public static void onActivityStart() {
        GLog.Log("onActivityStart");
    }

    public static void onActivityStop() {
        GLog.Log("onActivityStop");
    }

    public static void onActivityPause() {
        GLog.Log("onActivityPause");
    }

    public static void onActivityResume() {
        GLog.Log("onActivityResume");
    }

    public static void onActivityDestroy() {
        GLog.Log("onActivityDestroy");
        m_Activity = null;
    }

    /**
     * The back key quits the game; any other key is left to the caller.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        GLog.LogWarning("back key: quit the game");
        GWApkUtils.execApplicationQuit();
        return true;
    }
}
