package com.brineria.gwaddiction.utils;

import android.content.Context;

public class UnitUtils {
    /**
     * Rounds to the nearest pixel. At density 1.5, 8 dp gives 12 px, and 5 dp gives 7.5, which
     * rounds to 8.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
