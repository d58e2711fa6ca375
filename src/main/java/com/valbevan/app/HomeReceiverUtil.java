/*
 * Registers a receiver for the close-system-dialogs broadcast, and it calls the listener only when
 * the broadcast's reason extra equals the home-key value. The receiver is kept in a static field
 * so that unregister can find it; each register call overwrites that field.
 */
package com.valbevan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the Home key through the system's close-system-dialogs broadcast.
 */
public class HomeReceiverUtil {
    public interface OnHomeKeyListener {
        void onHomeKey();
    }

    private static final String REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    private static BroadcastReceiver receiver;

    public static void registerHomeKeyReceiver(Context context, OnHomeKeyListener listener) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (REASON_HOME_KEY.equals(intent.getStringExtra(REASON))) {
                    listener.onHomeKey();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a repeated unregister does nothing.
            receiver = null;
        }
    }
}
