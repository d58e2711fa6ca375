/*
 * Reads the screen orientation and the app's own version code from a Context.
 */
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class Utility {
    /**
     * Only ORIENTATION_LANDSCAPE gives true; portrait and undefined both give false.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The app's version code, or 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
