// Stand-in for Unity's player view (the engine is not rebuilt here): a plain solid background
// stands for the game, and the activity that made it is kept as the current one.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.rgb(34, 85, 51));
    }
}
