// Stand-in for Unity's player activity (the engine is not rebuilt here): it only creates the
// UnityPlayer view and makes it the content view, as the game's activity expects.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        Log.i("UnityPlayer", "player view created for " + getClass().getSimpleName());
    }
}
