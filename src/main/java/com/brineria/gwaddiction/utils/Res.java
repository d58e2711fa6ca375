package com.brineria.gwaddiction.utils;

import android.content.Context;

/**
 * Resource ids looked up by name, so the anti-addiction part needs no R class of its own.
 */
public class Res {
    public static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
