/*
 * Wraps a platform Dialog whose view tree is built once in the constructor: a vertical root
 * holding a bold title, a vertical content box and a right-aligned row of buttons. Every later
 * call changes those same views, so setters work in any order, before or after show. Padding is 16
 * dp converted with the display density, and it is halved below the title and at the root's
 * bottom.
 */
package com.brineria.gwjniutils.gwcoreutils.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog built in code: a title, a content area and a row with a negative and a positive
 * button. Its setters return the dialog, so they can be chained, and they also change it while
 * it shows.
 */
public class MaterialDialog {
    private final Dialog mDialog;
    private final TextView mTitle;
    private final LinearLayout mContent;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // The window's own title bar is turned off because mTitle draws the title; this must come
        // before setContentView or the platform rejects it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: at density 2.0 the padding is 32 px, and each halved spacing is 16 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setPadding(0, 0, 0, padding / 2);
        root.addView(mTitle);

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        root.addView(mContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(context);
        mPositiveButton = new Button(context);
        // The negative button is added first, so with END gravity the positive button ends up
        // rightmost.
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        mDialog.setContentView(root);
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Replaces the content; null leaves the content area empty.
     */
    public MaterialDialog setContentView(View view) {
        // Old content is removed first, so each call leaves at most one view in the content box.
        mContent.removeAllViews();
        if (view != null) {
            mContent.addView(view);
        }
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Button getPositiveButton() {
        return mPositiveButton;
    }

    public Button getNegativeButton() {
        return mNegativeButton;
    }
}
