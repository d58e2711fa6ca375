/*
 * Adds views to an activity's content frame through one shared instance.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Puts banner views over the activity's content.
 */
public class GWADBannerManager {
    private static final GWADBannerManager instance = new GWADBannerManager();

    public static GWADBannerManager GetInstance() {
        return instance;
    }

    /**
     * addContentView places the view after the existing content, so it draws above the game.
     * params decide its size and gravity within the frame.
     */
    public void addViewToRoot(Activity activity, View view, FrameLayout.LayoutParams params) {
        activity.addContentView(view, params);
    }
}
