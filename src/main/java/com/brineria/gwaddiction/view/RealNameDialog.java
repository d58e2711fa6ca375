/*
 * Shows the real-name form on the UI thread of the platform's activity, sends the trimmed name and
 * ID number from a worker thread, and handles the server's answer back on the UI thread. The
 * strict type is fixed at construction and, in onCreate, decides both whether the dialog can be
 * cancelled and whether its cancel button shows. Every answer reaches the callback listener, while
 * only a cancel reaches the back-press listener.
 */
package com.brineria.gwaddiction.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwaddiction.services.UserService;
import com.brineria.gwaddiction.utils.Res;

/**
 * Real-name verification: a name and an ID number sent to the real-name server. An accepted
 * answer closes the dialog; a refused or missing one leaves it open. A Cancelable dialog also
 * closes on back or its cancel button; a ByApi one only on an accepted answer.
 */
public class RealNameDialog extends BaseDialog {

    public enum e_DialogStrictType {
        ByApi,
        Cancelable,
    }

    public interface IRealNameCallbackListener {
        /**
         * isSuccess is true for an accepted answer; responseData is null when the server could
         * not be reached.
         */
        void onCallback(boolean isSuccess, RegisterResponseData responseData);
    }

    public interface BackPressListener {
        void onBack();
    }

    private final e_DialogStrictType strictType;
    private final IRealNameCallbackListener callbackListener;
    private final BackPressListener backPressListener;

    private RealNameDialog(Context context, e_DialogStrictType strictType, IRealNameCallbackListener callbackListener, BackPressListener backPressListener) {
        super(context);
        this.strictType = strictType;
        this.callbackListener = callbackListener;
        this.backPressListener = backPressListener;
    }

    public static void openRealNameDialog(e_DialogStrictType strictType, IRealNameCallbackListener callbackListener) {
        openRealNameDialog(strictType, callbackListener, null);
    }

    /**
     * Builds and shows the dialog on the UI thread of the platform's activity, so any thread may
     * call this; that activity is used as returned and must be non-null here.
     */
    public static void openRealNameDialog(e_DialogStrictType strictType, IRealNameCallbackListener callbackListener, BackPressListener backPressListener) {
        Activity activity = AntiAddictionPlatform.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RealNameDialog(activity, strictType, callbackListener, backPressListener).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(getContext(), "aak_dialog_real_name"));
        boolean cancelable = strictType == e_DialogStrictType.Cancelable;
        setCancelable(cancelable);
        // Outside touches never close the dialog, even a Cancelable one; only the back key and the
        // cancel button do.
        setCanceledOnTouchOutside(false);
        // Runs on every cancel, whether from the back key or the cancel button, but not on the
        // dismiss that follows an accepted answer.
        setOnCancelListener(dialog -> {
            if (backPressListener != null) {
                backPressListener.onBack();
            }
        });

        EditText et_name = (EditText) findViewById("et_real_name");
        EditText et_id_number = (EditText) findViewById("et_id_number");
        View bt_cancel = findViewById("bt_real_name_cancel");
        bt_cancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        // Calls cancel() rather than dismiss(), so the cancel listener above still reports the
        // exit.
        bt_cancel.setOnClickListener(v -> cancel());
        findViewById("bt_real_name_submit").setOnClickListener(v -> {
            // The texts are read and trimmed on the UI thread before the worker starts, so
            // surrounding spaces never reach the server.
            String name = et_name.getText().toString().trim();
            String idNumber = et_id_number.getText().toString().trim();
            Activity activity = AntiAddictionPlatform.getActivity();
            // Each tap starts its own thread and request; the answer is handed back to the UI
            // thread, which is where the dialog may be dismissed.
            new Thread(() -> {
                RegisterResponseData data = UserService.realNameRegister(activity, name, idNumber);
                activity.runOnUiThread(() -> onAnswer(data));
            }).start();
        });
    }

    private void onAnswer(RegisterResponseData data) {
        // Only a non-null answer with code 0 is accepted. For example, code 1, or null from an
        // unreachable server, keeps the dialog open and reports false.
        boolean accepted = data != null && data.getCode() == 0;
        if (accepted) {
            dismiss();
        }
        callbackListener.onCallback(accepted, data);
    }
}
