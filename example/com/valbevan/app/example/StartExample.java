package com.valbevan.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valbevan.app.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches GameMainActivity as Android does (create, start, resume), lets the main
 * looper run what the launch posted (consent, SDK start, ad loads, the splash ad) and prints the
 * log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void launchTheGame() {
        ShadowLog.stream = System.out;
        System.out.println("== launching GameMainActivity");
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class)
                .create().start().resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== GameMainActivity resumed; splash ad showing: " + GameMainActivity.isSplashShow);
    }
}
