/*
 * Shows a privacy-policy consent dialog and records the user's answer. The text comes from
 * setContentText or, failing that, from the privacy.txt asset. show reads the asset and posts
 * doShow to the UI thread. doShow either reports a confirm at once, because the text is empty or
 * the policy was already accepted for this version code, or builds the dialog. Markup containing a
 * head tag goes into a height-clamped WebView that serves asset pages. Other text goes into a
 * TextView with clickable links. Each button stores the answer through setConfirm, notifies the
 * listener, dismisses the dialog and calls dispose, which resets every per-show field.
 */
package com.brineria.gameworks_payment_java.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.R;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gameworks_payment_java.utility.Utility;
import com.brineria.gwjniutils.gwcoreutils.GWCoreUtils;
import com.brineria.gwjniutils.gwcoreutils.ui.MaterialDialog;

import java.io.InputStream;
import java.util.Locale;

public class PrivacyPolicyPopup {

    /**
     * Result of loading policy text; isValid false means there was no text, and doShow then
     * reports a confirm without showing anything.
     */
    public static class Content {
        public boolean isValid;
        public String result;
    }

    /**
     * Span that passes its own url and the clicked view to the listener instead of opening the
     * link itself; a null listener makes the click do nothing.
     */
    public class CustomClickUrlSpan extends ClickableSpan {
        private String url;
        private OnLinkClickListener mListener;

        public CustomClickUrlSpan(String _url, OnLinkClickListener listener) {
            url = _url;
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                mListener.onLinkClick(widget, url);
            }
        }
    }

    public interface OnLinkClickListener {
        void onLinkClick(View v, String url);
    }

    /**
     * Asset path read by loadContent when no text was given through setContentText.
     */
    private static final String CONTENT_NAME = "privacy.txt";

    private String m_Text = null;
    private String m_Title = null;
    private String m_ConfirmButtonText = null;
    private String m_DenyButtonText = null;
    /**
     * Chooses the set text over the asset in show, even when the set text is null; dispose clears
     * it.
     */
    private boolean m_IsContentSet = false;

    /**
     * Guard against stacking dialogs: set when doShow starts, cleared by dispose, by the skip path
     * and when building the view throws.
     */
    private boolean isShowing = false;
    private Activity m_Activity;
    private IPrivacyDialogEventListener eventListener;
    private MaterialDialog dialog;


    /**
     * 设置隐私协议内容
     *
     * @param text 隐私协议内容
     */
    public void setContentText(String text) {
        m_Text = text;
        // From here on show ignores the privacy.txt asset until dispose clears the flag.
        m_IsContentSet = true;
    }

    public void setTitle(String title) {
        m_Title = title;
    }

    public void setConfirmButtonText(String text) {
        this.m_ConfirmButtonText = text;
    }

    public void seDenyButtonText(String text) {
        this.m_DenyButtonText = text;
    }

    /**
     * Together these preference entries make the accepted state valid only for the app version
     * code it was saved with.
     */
    private static final String KEY_PRIVACY_CONFIRM = "privacy_confirm";
    private static final String KEY_LAST_VER = "privacy_last_ver";


    /**
     * The empty-labelled buttons set here are replaced by doShow before the dialog is shown, so
     * their handlers only matter if this dialog is shown some other way.
     */
    public PrivacyPolicyPopup(Activity activity) {
        m_Activity = activity;
        dialog = new MaterialDialog(m_Activity);
        dialog.setCanceledOnTouchOutside(false).
                setTitle("")
                .setContentView(null)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setConfirm(m_Activity, true);
                        if (eventListener != null)
                            eventListener.onConfirm();
                        dialog.dismiss();
                        PrivacyPolicyPopup.this.dispose();
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setConfirm(m_Activity, false);
                        dialog.dismiss();
                        if (eventListener != null)
                            eventListener.onDeny();
                        PrivacyPolicyPopup.this.dispose();
                    }
                });
    }

    public void setEventListener(IPrivacyDialogEventListener listener) {
        eventListener = listener;
    }

    public void show() {
        // The asset is read on the calling thread; only the view work is posted to the UI thread,
        // which Android needs for views.
        Content content = loadContent(m_Activity);
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_IsContentSet) {
                    doShow(m_Text,false);
                } else {
                    doShow(content,false);
                }
            }
        });
    }

    /**
     * force true skips the isConfirmed check, so the dialog appears even after an earlier accept
     * for this version code.
     */
    public void show(boolean force) {
        Content content = loadContent(m_Activity);
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_IsContentSet) {
                    doShow(m_Text, force);
                } else {
                    doShow(content, force);
                }
            }
        });
    }


    private void doShow(String content,boolean force) {
        if (isShowing)
            return;

        // Concatenation turns a null text into the four-letter string null instead of throwing;
        // the wrapped content is always marked valid, so even an empty set text opens a dialog.
        content = content + "";
        Content textContent = new Content();
        textContent.isValid = true;
        textContent.result = content;
        doShow(textContent, force);
    }

    /**
     * Serves a WebView request from the app assets when the converted path ends in .html or .txt,
     * always labelled text/html in UTF-8. A null return, from a non-matching suffix or a failed
     * open, lets the WebView load the request itself.
     */
    private static WebResourceResponse convUriResp(Activity activity, Uri url) {
        String urlStr = convertUrl(url.toString());
        if (
            (urlStr.endsWith(".html") || urlStr.endsWith(".txt")) &&
                (
                    !urlStr.toLowerCase().startsWith("http:") ||
                    !urlStr.toLowerCase().startsWith("https:")
                ) &&
                !TextUtils.isEmpty(urlStr)
        ) {
            try {
                InputStream inputStream =
                        activity.getResources().getAssets().open(
                                urlStr);
                return new WebResourceResponse(
                        "text/html", "UTF-8", inputStream);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static String convertUrl(String url) {
        boolean shouldReplace = false;
        String prefix = "";
        url = url+"";
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("https://file_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "https://file_asset/";
        } else if (
            url.startsWith("file://android_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "file://android_asset/";
        } else if (
            url.startsWith("file:///android_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "file:///android_asset/";
        } else if (
            url.startsWith("file:///") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "file:///";
        } else if (
            url.startsWith("https://android_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "https://android_asset/";
        } else if (
            url.startsWith("http://android_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "http://android_asset/";
        } else if (
            url.startsWith("http://file_asset/") &&
            (lowerUrl.endsWith(".txt") || lowerUrl.endsWith(".html"))
        ) {
            shouldReplace = true;
            prefix = "http://file_asset/";
        }
        // String.replace removes every occurrence of the prefix, not only the leading one.
        if (shouldReplace && !TextUtils.isEmpty(url)) {
            url = url.replace(prefix, "");
        }
        return url;
    }

    /**
     * Kept so the back button can rebuild the WebView or reset the TextView with the same text.
     */
    private String lastContent = "";
    private View addon = null;

    private String lastConfirmText = "";
    private String lastDenyText = "";
    /**
     * Last height the layout listener accepted, used to undo a shrink below the start height.
     */
    private int lastHeight = 0;
    /**
     * Picks the labels (the set ones or the built-in Chinese defaults), stores them for
     * refreshDialog, then shows the dialog or reports a confirm without showing. An exception
     * while building the content reports a deny.
     */
    private void doShow(Content content,boolean force) {
        if (isShowing)
            return;
        isShowing = true;

        String Title = "";
        String ConfirmText = "";
        String DenyText = "";

        if (m_ConfirmButtonText != null) {
            ConfirmText = m_ConfirmButtonText;
        } else {
            ConfirmText = "同意";
        }

        if (m_DenyButtonText != null) {
            DenyText = m_DenyButtonText;
        } else {
            DenyText = "拒绝";
        }

        if (m_Title != null) {
            Title = m_Title;
        } else {
            Title = "隐私协议";
        }

        lastConfirmText = ConfirmText;
        lastDenyText = DenyText;

        // Empty asset text and an existing accept for the current version code both take the else
        // branch, so the listener hears onConfirm though nothing was shown or stored.
        if (content.isValid && (force || !isConfirmed(m_Activity))) {
            boolean isHtml = false;
            // The test needs an index above zero, so text that begins exactly with the head tag at
            // index 0 is rendered as plain text.
            if (content.result.indexOf("<head>") > 0) {
                isHtml = true;
            }

            try {
                String finalTitle = Title;
                String finalDenyText = DenyText;
                String finalConfirmText = ConfirmText;
                addon =
                    null;
                if (isHtml) {
                    lastContent = content.result;
                    addon = newWebview();
                } else {
                    lastContent = content.result;
                    TextView tv = new TextView(m_Activity);
                    tv.setLinksClickable(true);

                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(fromHTML(content.result));
                    addon = tv;
                }
                // The dialog is not shown for an activity that is finishing.
                if (!m_Activity.isFinishing()) {
                    // dispose() drops the dialog of an earlier answer, so a later show makes a new one.
                    if (dialog == null)
                        dialog = new MaterialDialog(m_Activity).setCanceledOnTouchOutside(false);
                    dialog.setTitle(finalTitle);
                    dialog.setContentView(addon);
                    dialog.setPositiveButton(finalConfirmText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, true);
                            dialog.dismiss();
                            if (eventListener != null)
                                eventListener.onConfirm();
                            PrivacyPolicyPopup.this.dispose();
                        }
                    }).setNegativeButton(finalDenyText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, false);
                            dialog.dismiss();
                            if (eventListener != null)
                                eventListener.onDeny();
                            PrivacyPolicyPopup.this.dispose();
                        }
                    });
                    dialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Nothing shows and nothing was agreed to, so the caller hears a deny and a later
                // show may try again.
                isShowing = false;
                if (eventListener != null)
                    eventListener.onDeny();
            }
        } else {
            isShowing = false;
            if (eventListener != null)
                eventListener.onConfirm();
        }
    }

    /**
     * Clears every per-show field so the next show starts from the asset and the default labels
     * unless the setters are called again. The dialog reference is dropped after it has been
     * dismissed.
     */
    private void dispose() {
        if (dialog != null) {
            dialog = null;
        }

        m_Text = null;
        m_Title = null;
        m_ConfirmButtonText = null;
        m_DenyButtonText = null;
        m_IsContentSet = false;

        isShowing = false;
        addon = null;
        lastContent = "";
        lastConfirmText = "";
        lastDenyText = "";
    }

    /**
     * Window height converted to dp, with no rounding; newWebview divides it to get the start
     * height.
     */
    public float getMaxDp() {
        int screenHeight = getScreenHeight(m_Activity);

        return pxToDp(m_Activity, screenHeight);
    }

    /**
     * API 30 and later subtract the system bar insets from the window bounds; older versions use
     * the display metrics height.
     */
    public static int getScreenHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getScreenHeightR(activity);
        }
        return getScreenHeightLegacy(activity);
    }

    /**
     * Insets are taken ignoring visibility, so hidden system bars are still subtracted.
     */
    private static int getScreenHeightR(Activity activity) {
        // WindowManager 获取当前窗口的量度
        WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
        // 获取去除状态栏和底部虚拟导航栏的窗口范围
        Insets windowInsets = metrics.getWindowInsets().getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
        );

        //窗口高度
        int windowHeight = metrics.getBounds().height()
                - windowInsets.top
                - windowInsets.bottom;

        return windowHeight;
    }

    /**
     * Uses the deprecated default-display path for versions before API 30.
     */
    private static int getScreenHeightLegacy(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口高度
        int windowHeight = dm.heightPixels;
        return windowHeight;
    }


    /**
     * Builds the WebView for markup text. The view starts at a quarter of the window height and is
     * kept between that start height and half the screen height, both by PrivacyWebView's measure
     * cap and by a layout listener.
     */
    private WebView newWebview() {
        DisplayMetrics dm = new DisplayMetrics();
        m_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        // Floor of 240 px keeps the half-screen cap at least 120 px.
        if (screenHeight < 240)
            screenHeight = 240;

        PrivacyWebView widget = new PrivacyWebView(m_Activity);
        // Example: a 1920 px display gives a measure cap of 960 px.
        widget.setMaxHeight(Math.round(screenHeight / 2.0f));
        widget.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                GLog.LogWarning("webview - shouldOverrideUrlLoading:" + request.getUrl());
                // Any navigation away from the loaded text switches the dialog to back mode.
                refreshDialog(true);
                // Returning false lets the WebView follow the link itself.
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                GLog.LogWarning("webview - shouldInterceptRequest:" + url);
                // WebView calls this off the UI thread; convUriResp only opens assets and creates
                // no views.
                WebResourceResponse resp = convUriResp(m_Activity, url);
                if (resp != null)
                    return resp;
                // Requests that are not served from the assets fall back to the default WebView
                // handling.
                return super.shouldInterceptRequest(view, request);
            }
        });
        WebSettings settings = widget.getSettings();
        settings.setUseWideViewPort(true);          // 很重要：设置可以使用 viewport
        settings.setSupportZoom(false);             // 禁止缩放
        settings.setBuiltInZoomControls(false);     // 不显示默认的缩放控制按钮
        settings.setDisplayZoomControls(false);     // 不显示默认的缩放控制按钮文字

        /* 设置字体大小，否则webView默认会按照系统字体大小，导致后续loadUrl时字体无法正常 */
        settings.setDefaultFixedFontSize(14);
        settings.setDefaultFontSize(14);
        settings.setTextZoom(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);
        // Plain file access stays on, but file URLs may not read other files or other origins;
        // asset pages are served through shouldInterceptRequest.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        float startHeightDp = .0f;
        // Example at density 2 with an 800 px window: 400 dp, so portrait starts at 100 dp and
        // landscape at 68 dp. A 400 px landscape window gives 50 - 32 = 18 dp, raised to the 32 dp
        // floor.
        if (Utility.isLandscape(m_Activity)) {
            startHeightDp = Math.max(((this.getMaxDp() / 4.0f) - 32.0f), 32.0f);
        } else {
            startHeightDp = this.getMaxDp() / 4.0f;
        }
        // The 100 dp portrait example becomes 200 px.
        int startHeightPx = dpToPx(m_Activity, startHeightDp);
        widget.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        startHeightPx
                )
        );

        // Seeds the listener's fallback with the start height.
        lastHeight = startHeightPx;
        int finalScreenHeight = screenHeight;
        widget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Skips resizing once the activity is destroyed, since the view may outlive it.
                if (m_Activity != null && !m_Activity.isDestroyed()) {
                    int vHeight = v.getHeight();
                    int maxHeight = finalScreenHeight / 2;
                    GLog.Log(String.format(Locale.getDefault(), "height:%d, maxHeight:%d", vHeight, maxHeight));
                    // A view that shrank below the start height is set back to the last accepted
                    // height, and requestLayout runs a new pass.
                    if (vHeight < startHeightPx) {
                        v.setLayoutParams(
                                new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    lastHeight
                                )
                        );
                        v.requestLayout();
                    } else {
                        // With a 1920 px display, anything taller than 960 px is cut to 960.
                        if (vHeight > maxHeight) {
                            v.setLayoutParams(
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            maxHeight
                                    )
                            );
                            v.requestLayout();
                        } else {
                            // Heights inside the range are remembered as the new fallback.
                            lastHeight = vHeight;
                        }
                    }
                }
            }
        });
        // The asset base URL lets relative links in the text resolve to file URLs that convertUrl
        // understands.
        widget.loadDataWithBaseURL(
                "file:///android_asset",
                lastContent,
                "text/html",
                "utf-8",
                null
        );
        return widget;
    }

    /**
     * Back mode turns the positive button into a back button and hides the negative one; INVISIBLE
     * keeps its space so the layout doesn't shift. Normal mode puts back the stored labels and the
     * accept and deny handlers.
     */
    private void refreshDialog(boolean back) {
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button positiveButton = dialog.getPositiveButton();
                Button negativeButton = dialog.getNegativeButton();
                // Only the WebView path calls this with true, from shouldOverrideUrlLoading.
                if (back) {
                    positiveButton.setText(R.string.privacy_back);
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Destroying the old WebView and building a new one reloads
                            // lastContent and resets the height logic; the TextView branch only
                            // resets its text.
                            if (addon instanceof WebView) {
                                ((WebView) addon).destroy();
                                addon = null;
                                addon = newWebview();
                                dialog.setContentView(addon);

                                refreshDialog(false);
                            } else if (addon instanceof TextView) {
                                ((TextView)addon).setText(fromHTML(lastContent));
                                refreshDialog(false);
                            }
                        }
                    });

                    negativeButton.setVisibility(View.INVISIBLE);
                } else {
                    // The back click replaced the positive handler, so both handlers are bound
                    // again here along with the labels saved by doShow.
                    positiveButton.setText(lastConfirmText);
                    negativeButton.setText(lastDenyText);
                    positiveButton.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.VISIBLE);

                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, true);
                            dialog.dismiss();
                            if (eventListener != null)
                                eventListener.onConfirm();
                            PrivacyPolicyPopup.this.dispose();
                        }
                    });

                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setConfirm(m_Activity, false);
                            dialog.dismiss();
                            if (eventListener != null)
                                eventListener.onDeny();
                            PrivacyPolicyPopup.this.dispose();
                        }
                    });
                }
            }
        });
    }

    /**
     * Compact mode separates block elements with single newlines; anchors become URL spans that
     * LinkMovementMethod makes clickable.
     */
    private Spanned fromHTML(String content) {
        return Html.fromHtml(
                content,
                Html.FROM_HTML_MODE_COMPACT
        );
    }

    /**
     * Null when the activity is null or its content root is not a FrameLayout.
     */
    public static FrameLayout getRootLayout(Activity activity){
        ViewGroup viewGroup = getRootViewGroup(activity);
        return (viewGroup instanceof FrameLayout) ? (FrameLayout)viewGroup : null;
    }

    /**
     * dp转换成px
     *
     * @param context Context
     * @param dp      dp
     * @return px值
     */
    public static int dpToPx(Context context, float dp) {
        // Math.round rounds halves up, for example 100 dp at density 2.625 is 262.5, giving 263
        // px.
        float scale = getScreenDensity(context);
        return Math.round(dp * scale);
    }

    /**
     * px转换成dp
     *
     * @param context Context
     * @param px      px
     * @return dp值
     */
    public static float pxToDp(Context context, float px) {
        // No rounding, so a pixel count can give a fractional dp.
        float scale = getScreenDensity(context);
        return px / scale;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static ViewGroup getRootViewGroup(Activity act){
        if (act == null) return null;
        View viewGroup = act.getWindow().findViewById(android.R.id.content);
        return (viewGroup instanceof ViewGroup) ? (ViewGroup) viewGroup : null;
    }

    /**
     * A deny is stored as false, so isConfirmed stays false and a later show asks again.
     */
    private void setConfirm(Activity activity, boolean confirmed){
        GlobalPreferences.put(activity, KEY_PRIVACY_CONFIRM, confirmed);
        GlobalPreferences.put(activity, KEY_LAST_VER, Utility.getVersionCode(activity));
    }

    public static boolean isConfirmed(Activity activity){
        boolean confirmed = GlobalPreferences.getBoolean(activity, KEY_PRIVACY_CONFIRM, false);
        // A missing entry reads as 0, so only a stored version code equal to the current one
        // counts as up to date; a new version code makes the dialog show again.
        boolean updated =  GlobalPreferences.getInt(activity, KEY_LAST_VER, 0) == Utility.getVersionCode(activity);
        return confirmed && updated;
    }


    /**
     * Empty or missing asset text yields an invalid Content with an empty result.
     */
    private static Content loadContent(Activity activity) {
        String textContent = GWCoreUtils.readTextFileFromAssets(activity, CONTENT_NAME);
        Content content = new Content();
        if (TextUtils.isEmpty(textContent)) {
            content.isValid = false;
            content.result = "";
        } else {
            content.isValid = true;
            content.result = textContent;
        }

        return content;
    }
}
