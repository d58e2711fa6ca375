/*
 * Gives the anti-addiction dialogs a title-less window with a transparent background, a view
 * lookup by resource name, and the screen's size in pixels.
 */
package com.brineria.gwaddiction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.brineria.gwaddiction.utils.Res;

/**
 * A dialog with no title and a clear window, so that its layout's own container shows.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        // Called in the constructor, before any content is set, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The name goes through Res.id, and a name with no matching id resolves to 0.
     */
    public View findViewById(String name) {
        return findViewById(Res.id(getContext(), name));
    }

    /**
     * The screen's width from display metrics, not the dialog's own width.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
