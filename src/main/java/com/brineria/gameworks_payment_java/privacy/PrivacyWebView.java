package com.brineria.gameworks_payment_java.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

/**
 * A WebView whose measured height is capped at mMaxHeight; the default of -1 means no cap.
 */
public class PrivacyWebView extends WebView {
    private int mMaxHeight = -1;
    public PrivacyWebView(Context context) {
        super(context);
    }

    public PrivacyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int height) {
        mMaxHeight = height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // These are the sizes of this pass, as super.onMeasure has just set them.
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        Log.d("PrivacyWebView", "measuredHeight:" + measuredHeight + ",mMaxHeight:" + mMaxHeight);

        if (mMaxHeight > -1 && measuredHeight > mMaxHeight) {
            // This must follow super.onMeasure, which sets its own dimension. It keeps this
            // pass's width.
            setMeasuredDimension(measuredWidth, mMaxHeight);
        }
    }
}
