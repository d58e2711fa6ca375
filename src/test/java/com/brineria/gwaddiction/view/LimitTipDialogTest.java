package com.brineria.gwaddiction.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.R;
import com.brineria.gwaddiction.services.UserService;
import com.brineria.gwaddiction.view.LimitTipDialog.e_DialogType;
import com.valbevan.app.GameMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import realname.RealNameServer;

@RunWith(RobolectricTestRunner.class)
public class LimitTipDialogTest {
    private static final String ADULT_ID = "110101199001011234";
    private static final String MINOR_ID = "110101201506011236";

    private GameMainActivity activity;
    private RealNameServer server;
    private final List<String> clicks = new ArrayList<>();
    private final LimitTipDialog.OnLimitDialogListener listener = new LimitTipDialog.OnLimitDialogListener() {
        @Override public void onPositiveButtonClicked() { clicks.add("positive"); }
        @Override public void onNegativeButtonClicked() { clicks.add("negative"); }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 tries of 10 ms, about five seconds, without failing, and leaves the
        // assertion that follows to report the timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private LimitTipDialog show(e_DialogType type, int restrictType) {
        LimitTipDialog.showLimitTipDialog(type, restrictType, "", "今日游戏时间已用完", listener);
        idle();
        // Takes the latest dialog; when a forced notice is already up and no new dialog opens,
        // this returns that same notice.
        return (LimitTipDialog) ShadowDialog.getLatestDialog();
    }

    private static String visibility(View view) {
        String state = view.getVisibility() == View.VISIBLE ? "V" : view.getVisibility() == View.INVISIBLE ? "I" : "G";
        // Example: a visible button showing X gives "V:X", while a gone view gives just "G", with
        // no text.
        return view instanceof TextView && !state.equals("G") ? state + ":" + ((TextView) view).getText() : state;
    }

    /** The confirm and quit buttons, the "why real-name" line and the account switch. */
    private static String layout(BaseDialog dialog) {
        return visibility(dialog.findViewById("bt_tip_confirm")) + " " + visibility(dialog.findViewById("bt_tip_quit"))
                + " tip " + visibility(dialog.findViewById("ll_auth_tip")) + " switch " + visibility(dialog.findViewById("ll_auth_switch"));
    }

    /** Opens the real-name dialog from the given control and sends the name and ID number. */
    private RealNameDialog submit(View opener, String name, String idNumber) throws InterruptedException {
        opener.performClick();
        idle();
        // The opener must leave a RealNameDialog as the latest dialog, or this cast fails.
        RealNameDialog realName = (RealNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById("et_real_name")).setText(name);
        ((EditText) realName.findViewById("et_id_number")).setText(idNumber);
        // Reset so that the wait below ends only on the toast from this submit.
        ShadowToast.reset();
        realName.findViewById("bt_real_name_submit").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return realName;
    }

    @Before
    public void startGameAndServer() throws Exception {
        GameMainActivity.isSplashShow = false;
        // Closes any notice left from an earlier test, since a forced notice would keep new ones
        // from showing.
        LimitTipDialog.forceClose();
        activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        idle();
        // The server listens on the port taken from the configured URL, so the app's requests
        // reach it unchanged.
        server = new RealNameServer(Uri.parse(activity.getString(R.string.aak_real_name_server)).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void eachTypeShowsItsTitleContentAndButtons() {
        // Each row holds a type, a restrict type and the expected states of confirm, quit, tip
        // line and switch. The restrict type matters only for TIME_LIMIT: 1 shows the account
        // switch, 2 the tip line, and 3 neither.
        String[][] cases = {
                {"DEFAULT", "0", "V:确定 G tip G switch G"},
                {"LOGIN_RETRY", "0", "V:重试 V:退出 tip G switch G"},
                {"REAL_NAME_REGISTER", "0", "V:开始实名认证 I:退出游戏 tip V switch G"},
                {"PAYMENT_LIMIT", "0", "V:关闭 G tip G switch G"},
                {"TIME_LIMIT", "1", "G V:退出游戏 tip G switch V"},
                {"TIME_LIMIT", "2", "G V:我已了解 tip V switch G"},
                {"TIME_LIMIT", "3", "G V:我已了解 tip G switch G"},
        };
        for (String[] c : cases) {
            LimitTipDialog dialog = show(e_DialogType.valueOf(c[0]), Integer.parseInt(c[1]));
            assertEquals("健康游戏提示", ((TextView) dialog.findViewById("tv_guest_tip_title")).getText().toString());
            assertEquals("今日游戏时间已用完", ((TextView) dialog.findViewById("tv_guest_tip_content")).getText().toString());
            assertEquals(c[0] + " " + c[1], c[2], layout(dialog));
            // Closed every round, so a forced TIME_LIMIT notice from one case cannot block the
            // next case.
            LimitTipDialog.forceClose();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void confirmAndQuitCallTheListenerAndClose() {
        LimitTipDialog dialog = show(e_DialogType.DEFAULT, 0);
        dialog.findViewById("bt_tip_confirm").performClick();
        assertFalse(dialog.isShowing());
        dialog = show(e_DialogType.LOGIN_RETRY, 0);
        dialog.findViewById("bt_tip_quit").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("positive", "negative"), clicks);
        // Neither the DEFAULT confirm nor the LOGIN_RETRY quit ends the process; only the type-1
        // TIME_LIMIT quit below does.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quitOfATimeLimitOfType1ExitsTheGame() {
        show(e_DialogType.TIME_LIMIT, 1).findViewById("bt_tip_quit").performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // That quit bypasses the listener, so no click is recorded.
        assertEquals(List.of(), clicks);
    }

    @Test
    public void aNewRequestReplacesAPlainNoticeButNotAForcedOne() {
        LimitTipDialog first = show(e_DialogType.DEFAULT, 0);
        LimitTipDialog payment = show(e_DialogType.PAYMENT_LIMIT, 0);
        // A new request closes a plain notice: DEFAULT gives way to PAYMENT_LIMIT, which in turn
        // gives way to TIME_LIMIT 2.
        assertFalse(first.isShowing());
        LimitTipDialog forced = show(e_DialogType.TIME_LIMIT, 2);
        assertFalse(payment.isShowing());

        // The forced notice stays and no new dialog opens, so the latest dialog is still that
        // notice; only forceClose removes it.
        assertEquals(forced, show(e_DialogType.DEFAULT, 0));
        assertTrue(forced.isShowing());
        LimitTipDialog.forceClose();
        assertFalse(forced.isShowing());
    }

    @Test
    public void tappingTheWhyRealNameLineTogglesTheBubble() {
        View tip = show(e_DialogType.REAL_NAME_REGISTER, 0).findViewById("ll_auth_tip");
        tip.performClick();
        // The first tap shows a popup window holding a BubbleLayout, and the second tap hides it.
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView() instanceof BubbleLayout);
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        tip.performClick();
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void realNameRegistrationAcceptedUpdatesTheUserAndClosesBothDialogs() throws Exception {
        LimitTipDialog dialog = show(e_DialogType.REAL_NAME_REGISTER, 0);
        RealNameDialog realName = submit(dialog.findViewById("bt_tip_confirm"), "张三", ADULT_ID);

        // Computed from today's date, so the expected age stays right as years pass.
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        assertEquals("实名认证成功，\n当前帐号为成年人用户", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("AntiAddiction").stream().anyMatch(l -> l.msg.equals("user reset: accountType=0 age=" + age)));
        // An accepted registration counts as a positive click on the notice, and the notice then
        // closes together with the real-name dialog.
        assertEquals(List.of("positive"), clicks);
        assertFalse(realName.isShowing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedOrUnreachableRegistrationShowsWhyAndStaysOpen() throws Exception {
        LimitTipDialog dialog = show(e_DialogType.REAL_NAME_REGISTER, 0);
        // This ID number is refused, so a toast gives the reason and the dialog stays open for
        // another try.
        RealNameDialog realName = submit(dialog.findViewById("bt_tip_confirm"), "张三", "11010119901301123X");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(realName.isShowing());

        // With the server stopped the answer is null, so a different toast shows and the dialog
        // again stays open.
        server.stop();
        ShadowToast.reset();
        realName.findViewById("bt_real_name_submit").performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无法完成实名认证，请确认网络情况并稍后重试。", ShadowToast.getTextOfLatestToast());
        assertTrue(realName.isShowing());

        // This dialog came from the notice's confirm button and shows a cancel button; cancelling
        // leaves the notice up and records no click.
        realName.findViewById("bt_real_name_cancel").performClick();
        idle();
        assertFalse(realName.isShowing());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), clicks);
    }

    @Test
    public void theAccountSwitchKeepsTheNoticeForAMinorAndClosesItForAnAdult() throws Exception {
        LimitTipDialog dialog = show(e_DialogType.TIME_LIMIT, 1);
        View container = dialog.findViewById("ll_tip_container");
        dialog.findViewById("ll_auth_switch").performClick();
        // Opening the real-name dialog from the switch hides the notice's content with INVISIBLE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        RealNameDialog realName = (RealNameDialog) ShadowDialog.getLatestDialog();
        // The cancel button is GONE, so this dialog is the ByApi kind, and the back key does not
        // close it.
        assertEquals(View.GONE, realName.findViewById("bt_real_name_cancel").getVisibility());
        realName.onBackPressed();
        assertTrue(realName.isShowing());
        realName.dismiss();

        submit(dialog.findViewById("ll_auth_switch"), "李四", MINOR_ID);
        assertEquals("实名认证成功，\n当前帐号为16岁以下未成年用户", ShadowToast.getTextOfLatestToast());
        // An accepted minor keeps the notice up and brings its content back; the adult below
        // closes it.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, container.getVisibility());

        submit(dialog.findViewById("ll_auth_switch"), "张三", ADULT_ID);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userTypeFollowsTheAgeBands() {
        // Each pair is an age and its expected user type: 0 or below gives 0, 7 gives 1, 8 to 15
        // give 2, 16 and 17 give 3, and 18 gives 4.
        int[][] bands = {{-1, 0}, {0, 0}, {7, 1}, {8, 2}, {15, 2}, {16, 3}, {17, 3}, {18, 4}};
        for (int[] band : bands) {
            assertEquals("age " + band[0], band[1], UserService.getUserTypeByAge(band[0]));
        }
    }
}
