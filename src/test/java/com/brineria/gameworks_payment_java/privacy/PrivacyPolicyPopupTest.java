/*
 * Checks the privacy popup inside a Robolectric game activity by walking the view tree of the
 * latest shown dialog and finding views by their text or type. Answers reach the test through the
 * listener as "confirm" or "deny", in order. A confirm is stored in preferences, and later plain
 * show() calls then confirm without a dialog, while show(true) still opens one; after a deny, a
 * later show asks again. Plain content shows in a TextView, and HTML content shows in a
 * PrivacyWebView whose client serves asset links from the app's assets.
 */
package com.brineria.gameworks_payment_java.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.valbevan.app.GameMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPopupTest {
    /**
     * Its link uses the file_asset host, one of the asset URL forms that the web client answers
     * from the assets.
     */
    private static final String HTML = "<html><head><title>p</title></head><body>"
            + "<a href=\"https://file_asset/privacy.txt\">policy</a></body></html>";

    private GameMainActivity activity;
    private final List<String> answers = new ArrayList<>();
    private final IPrivacyDialogEventListener listener = new IPrivacyDialogEventListener() {
        @Override public void onConfirm() { answers.add("confirm"); }
        @Override public void onDeny() { answers.add("deny"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Views of the latest dialog's window, depth first. */
    private static List<View> views(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            // Recurses into each child, so views nested inside layouts are found too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static List<View> dialogViews() {
        return views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static TextView text(String text) {
        for (View v : dialogViews()) {
            // contentEquals compares against the CharSequence as displayed, and the first match in
            // depth-first order wins.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        // Null means no view in the dialog shows that text, which tests use to prove that a
        // control is gone.
        return null;
    }

    private static PrivacyWebView webView() {
        for (View v : dialogViews()) if (v instanceof PrivacyWebView) return (PrivacyWebView) v;
        return null;
    }

    private PrivacyPolicyPopup show(boolean force) {
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.setEventListener(listener);
        // For false the plain overload is called, so those tests cover show() and not only
        // show(boolean).
        if (force) popup.show(true); else popup.show();
        idle();
        return popup;
    }

    private static WebResourceRequest request(String url) {
        // Every method of the proxy returns the same parsed Uri, so it suits only calls that ask
        // the request for its URL.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        idle();
    }

    @Test
    public void showsTheAssetTextWithTheDefaultTitleAndButtons() {
        show(false);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The default texts of the title, the confirm button and the deny button, in that order.
        assertNotNull(text("隐私协议"));
        assertNotNull(text("同意"));
        assertNotNull(text("拒绝"));
        assertTrue(dialogViews().stream().anyMatch(v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains("欢迎使用本游戏")));
        // Plain asset text needs no web view, so none is created.
        assertNull(webView());
    }

    @Test
    public void confirmIsKeptSoALaterShowConfirmsAtOnceUnlessForced() {
        show(false);
        Dialog first = ShadowDialog.getLatestDialog();
        text("同意").performClick();
        assertFalse(first.isShowing());

        show(false);
        // The latest dialog is still the first one, so the second plain show created no dialog yet
        // still called onConfirm.
        assertEquals(first, ShadowDialog.getLatestDialog());
        assertEquals(List.of("confirm", "confirm"), answers);

        show(true);
        // A forced show opens a new dialog even after a stored confirm.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void denyIsReportedAndALaterShowAsksAgain() {
        show(false);
        text("拒绝").performClick();
        Dialog first = ShadowDialog.getLatestDialog();

        show(false);
        assertEquals(List.of("deny"), answers);
        // A new dialog is shown, so the deny left nothing stored that would skip the question.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onePopupShowsAgainAfterAnAnswerAndAfterAConfirmWithoutADialog() {
        PrivacyPolicyPopup popup = show(false);
        text("同意").performClick();
        // The stored confirm makes this plain show answer at once, and the same object must still
        // accept a forced show afterwards.
        popup.show();
        idle();
        popup.show(true);
        idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // There are two confirms, from the click and from the silent plain show; the forced show
        // only opens the dialog.
        assertEquals(List.of("confirm", "confirm"), answers);
    }

    @Test
    public void htmlTextShowsInAWebViewWithTheCustomTexts() {
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.setContentText(HTML);
        popup.setTitle("Privacy");
        popup.setConfirmButtonText("Accept");
        popup.seDenyButtonText("Decline");
        popup.show();
        idle();

        // The web view receives the HTML unchanged through loadDataWithBaseURL.
        assertEquals(HTML, shadowOf(webView()).getLastLoadDataWithBaseURL().data);
        assertNotNull(text("Privacy"));
        assertNotNull(text("Accept"));
        assertNotNull(text("Decline"));
    }

    @Test
    public void aFollowedLinkLeavesOnlyTheBackButtonAndBackRestoresThePolicy() {
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.setContentText(HTML);
        popup.show();
        idle();
        PrivacyWebView policy = webView();
        View deny = text("拒绝");

        // Following an outside link is simulated by calling the client's override hook directly.
        shadowOf(policy).getWebViewClient().shouldOverrideUrlLoading(policy, request("https://example.com/terms.html"));
        idle();
        assertNull(text("同意"));
        // The confirm text is gone and deny is hidden with INVISIBLE rather than GONE, so it keeps
        // its space in the row.
        assertEquals(View.INVISIBLE, deny.getVisibility());

        text("返回").performClick();
        idle();
        assertNotNull(text("同意"));
        assertEquals(View.VISIBLE, deny.getVisibility());
        // Back builds a new web view rather than navigating the old one, and loads the original
        // HTML into it.
        assertTrue(webView() != policy);
        assertEquals(HTML, shadowOf(webView()).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aConfirmOfAnotherVersionCodeAsksAgain() {
        show(false);
        text("同意").performClick();
        assertTrue(PrivacyPolicyPopup.isConfirmed(activity));

        // Storing 0 as the last confirmed version makes isConfirmed false, so a confirm counts
        // only for the version it was given under.
        GlobalPreferences.put(activity, "privacy_last_ver", 0);
        assertFalse(PrivacyPolicyPopup.isConfirmed(activity));
    }

    @Test
    public void assetLinksAreAnsweredFromTheAssetsAndOthersAreNot() throws Exception {
        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.setContentText(HTML);
        popup.show();
        idle();
        WebView view = webView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        String asset = new String(activity.getAssets().open("privacy.txt").readAllBytes(), StandardCharsets.UTF_8);

        // All three URL forms name the same asset, and each must be served with that asset's
        // content.
        for (String url : new String[]{"https://file_asset/privacy.txt", "file:///android_asset/privacy.txt",
                "http://android_asset/privacy.txt"}) {
            WebResourceResponse response = client.shouldInterceptRequest(view, request(url));
            assertEquals(url, asset, new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
        }
        // Another host with the same path is not intercepted and gets null, and so does a missing
        // asset.
        assertNull(client.shouldInterceptRequest(view, request("https://example.com/privacy.txt")));
        assertNull(client.shouldInterceptRequest(view, request("file:///android_asset/missing.html")));
    }

    @Test
    public void theWebViewIsCappedOnEveryPassAndTakesEachPassWidth() {
        PrivacyWebView view = new PrivacyWebView(activity);
        view.setMaxHeight(500);
        for (int width : new int[]{300, 300, 400}) {
            // forceLayout makes each pass measure again, even when it repeats the width of 300.
            view.forceLayout();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            assertEquals(width, view.getMeasuredWidth());
            // The cap of 500 wins over the exact 1000 offered, while the width follows each pass's
            // spec.
            assertEquals(500, view.getMeasuredHeight());
        }
    }
}
