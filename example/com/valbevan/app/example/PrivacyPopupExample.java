/*
 * Shows a PrivacyPolicyPopup on the launched activity and prints every text in the dialog's view
 * tree. It clicks the view whose text matches the confirm label, then prints what
 * PrivacyPolicyPopup.isConfirmed reports. A single depth-first walk in print both dumps the texts
 * and finds the button.
 */
package com.valbevan.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brineria.gameworks_payment_java.privacy.IPrivacyDialogEventListener;
import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;
import com.valbevan.app.GameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy policy popup opened on the running game as a script opens it, then confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPopupExample {
    /**
     * Walks the tree depth-first and returns the last TextView whose text equals confirmText;
     * buttons count, since Button extends TextView. It returns null when nothing matches, and the
     * caller's performClick then throws.
     */
    private static TextView print(View view, String confirmText) {
        TextView confirm = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = print(((ViewGroup) view).getChildAt(i), confirmText);
                if (found != null) confirm = found;
            }
        } else if (view instanceof TextView) {
            System.out.println("== " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            // contentEquals compares against any CharSequence, so styled Spanned text matches by
            // its characters alone.
            if (confirmText.contentEquals(((TextView) view).getText())) confirm = (TextView) view;
        }
        return confirm;
    }

    @Test
    public void openThePrivacyPolicy() {
        GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyPolicyPopup popup = new PrivacyPolicyPopup(activity);
        popup.setEventListener(new IPrivacyDialogEventListener() {
            @Override public void onConfirm() { System.out.println("== privacy policy confirmed"); }
            @Override public void onDeny() { System.out.println("== privacy policy denied"); }
        });
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The popup is found as the latest dialog Robolectric saw shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        print(dialog.getWindow().getDecorView(), "同意").performClick();
        System.out.println("== confirmed for this version: " + PrivacyPolicyPopup.isConfirmed(activity));
    }
}
