/*
 * Opens the anti-addiction notice of the real-name registration kind and clicks its confirm button
 * to reach the RealNameDialog. It then fills in a name and ID number and submits them. An
 * in-process RealNameServer listens on the port taken from the aak_real_name_server string, so the
 * registration request reaches it. The main looper is idled after each step, and the result is
 * awaited by polling for a toast.
 */
package com.valbevan.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.brineria.gameworks_payment_java.R;
import com.brineria.gwaddiction.view.LimitTipDialog;
import com.brineria.gwaddiction.view.RealNameDialog;
import com.valbevan.app.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import realname.RealNameServer;

/**
 * The anti-addiction notice opened on the running game as a script opens it, asking for
 * real-name registration; the registration goes to the real-name server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitTipDialogExample {
    @Test
    public void registerARealName() throws Exception {
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The port comes from the same string resource that UserService.realNameRegister posts to,
        // so the request lands on this server.
        RealNameServer server = new RealNameServer(Uri.parse(activity.getString(R.string.aak_real_name_server)).getPort());
        server.start();
        // Set only after launch, so the output starts at the notice.
        ShadowLog.stream = System.out;

        LimitTipDialog.showLimitTipDialog(LimitTipDialog.e_DialogType.REAL_NAME_REGISTER, 0, "",
                "根据国家规定，游戏用户需要进行实名认证。", new LimitTipDialog.OnLimitDialogListener() {
                    @Override public void onPositiveButtonClicked() { System.out.println("== real name registered"); }
                    @Override public void onNegativeButtonClicked() { System.out.println("== notice closed"); }
                });
        // Idling lets the dialog finish showing; the cast assumes the latest dialog is the notice.
        shadowOf(Looper.getMainLooper()).idle();
        LimitTipDialog notice = (LimitTipDialog) ShadowDialog.getLatestDialog();
        System.out.println("== notice showing: " + notice.isShowing());

        // Views are looked up by resource name through BaseDialog.findViewById(String). After this
        // click and an idle, the latest dialog must be a RealNameDialog, or the cast below throws.
        notice.findViewById("bt_tip_confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RealNameDialog realName = (RealNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) realName.findViewById("et_real_name")).setText("张三");
        ((EditText) realName.findViewById("et_id_number")).setText("110101199001011234");
        realName.findViewById("bt_real_name_submit").performClick();
        // Registration runs off the main thread, so the loop waits up to 500 rounds of 10 ms,
        // about 5 seconds in all. It idles each round so the posted result can show its toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== notice showing: " + notice.isShowing());
        server.stop();
    }
}
