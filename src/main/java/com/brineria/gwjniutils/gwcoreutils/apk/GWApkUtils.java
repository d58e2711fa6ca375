/*
 * Quits the game: finishes the current game activity when one is set, then kills this app's
 * process whether or not there was one.
 */
package com.brineria.gwjniutils.gwcoreutils.apk;

import android.app.Activity;
import android.os.Process;

import com.unity3d.player.UnityPlayer;

public class GWApkUtils {
    /**
     * Finishes the game's activity and ends the process.
     */
    public static void execApplicationQuit() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
