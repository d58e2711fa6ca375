package com.brineria.gwaddiction;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Where the anti-addiction dialogs open: the game's activity.
 */
public class AntiAddictionPlatform {
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
