/*
 * Shows a non-cancelable anti-addiction notice dialog on the platform activity. showLimitTipDialog
 * posts to that activity's UI thread and checks the dialog held in a static weak reference: a
 * forced dialog that is still showing blocks the new one, and any other showing dialog is
 * replaced. onCreate inflates the layout by name and styles it in resetDialogStyle.
 * setupByRestrictType then sets button labels, visibility and whether quitting ends the app, based
 * on dialogType and restrictType. The confirm button and the auth switch can open RealNameDialog,
 * and a successful verification pushes the new user data into AntiAddictionCore.
 */
package com.brineria.gwaddiction.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brineria.gwaddiction.AntiAddictionCore;
import com.brineria.gwaddiction.AntiAddictionPlatform;
import com.brineria.gwaddiction.entity.RegisterResponseData;
import com.brineria.gwaddiction.services.UserService;
import com.brineria.gwaddiction.utils.Res;
import com.brineria.gwaddiction.utils.UnitUtils;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;

import java.lang.ref.WeakReference;

/**
 * The constructor is private, so instances come only from showLimitTipDialog, which also records
 * them in limitTipDialogWeakReference for forceClose and for replacement checks.
 */
public class LimitTipDialog extends BaseDialog {

    /**
     * Selects both the layout in setupByRestrictType and the confirm-button branch. DEFAULT and
     * PAYMENT_LIMIT are the only types isForceShow lets a newer dialog replace.
     */
    public enum e_DialogType {
        DEFAULT,                // 默认提示框
        REAL_NAME_REGISTER,     // 实名注册：进行实名认证
        TIME_LIMIT,             // 时间限制
        PAYMENT_LIMIT,          // 支付限制
        LOGIN_RETRY,            // 登录受限：进行登录重试
    }

    /**
     * onPositiveButtonClicked runs from the confirm path, and after a successful verification for
     * REAL_NAME_REGISTER. onNegativeButtonClicked runs only from the quit button while
     * forceQuitOnDismiss is false.
     */
    public interface OnLimitDialogListener {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }

    private LinearLayout ll_container;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_real_tip;
    private Button bt_tip_confirm;
    private Button bt_tip_quit;
    /**
     * Hidden at creation and shown only for TIME_LIMIT with restrictType 1; tapping it opens
     * real-name verification on top of this dialog.
     */
    private View ll_auth_switch;
    /**
     * Tapping it toggles a speech-bubble popup with a fixed explanatory text.
     */
    private View ll_auth_tip;

    /**
     * Written by setupByRestrictType. When true, the quit button exits the application instead of
     * calling the listener and dismissing. The TIME_LIMIT branches for restrictType other than 1
     * leave it unchanged, so it stays false unless an earlier call set it.
     */
    private boolean forceQuitOnDismiss = false;
    private e_DialogType dialogType;
    /**
     * Read only when dialogType is TIME_LIMIT. Values 1 and 2 pick their own layouts, and any
     * other value falls to the plain acknowledge layout.
     */
    private int restrictType;
    private OnLimitDialogListener onResultListener;

    /**
     * Both are kept so the back handler of the real-name dialog can reopen an identical dialog.
     */
    private String title, content;
    private LimitTipDialog(Context context, e_DialogType state, int restrictType, String title, String content, OnLimitDialogListener resultListener) {
        super(context);
        dialogType = state;
        this.restrictType = restrictType;
        this.onResultListener = resultListener;
        // A null title or content is kept as "", so the default title below applies to it.
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are looked up by name. setCancelable(false)
        // means only the buttons or code can close the dialog, not the back key or an outside
        // touch.
        setContentView(Res.layout(getContext(), "aak_dialog_limit_tip"));
        setCancelable(false);
        ll_container = (LinearLayout) findViewById("ll_tip_container");
        bt_tip_confirm = (Button) findViewById("bt_tip_confirm");
        bt_tip_quit = (Button) findViewById("bt_tip_quit");
        tv_content = (TextView) findViewById("tv_guest_tip_content");
        tv_title = (TextView) findViewById("tv_guest_tip_title");
        tv_real_tip = (TextView) findViewById("tv_real_tip");

        // The two listeners are field initializers, so they already exist when onCreate runs.
        bt_tip_confirm.setOnClickListener(onConfirmClickListener);
        bt_tip_quit.setOnClickListener(onQuitClickListener);

        // Must come after the lookups above, because it restyles those views and resizes
        // ll_container.
        resetDialogStyle();

        // An empty title, including one passed as null, falls back to the default heading.
        tv_title.setText(TextUtils.isEmpty(title) ? "健康游戏提示" : title);
        // The scrolling movement method plus a 60-line cap lets long content scroll inside the
        // text view instead of stretching the dialog.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_content.setMaxLines(60);
        tv_content.setText(content);

        ll_auth_tip = findViewById("ll_auth_tip");
        ll_auth_tip.setClickable(true);
        ll_auth_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides any soft keyboard first so it does not cover the popup.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View decorView = getWindow() == null ? null : getWindow().getDecorView();
                    if (decorView != null) {
                        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    }
                }
                // Orientation is read on each tap, but it only shapes the popup when the popup is
                // built. A popup closed by an outside touch or by tapping its text stays non-null
                // and keeps its original size.
                int orientation = getContext().getResources().getConfiguration().orientation;
                if(popupWindow == null){

                    popupWindow = new PopupWindow();
                    TextView tip = new TextView(getContext());

                    // Landscape gets 415dp by 140dp; portrait narrows the width to 250dp and keeps
                    // the height.
                    int width = UnitUtils.dpToPx(getContext(), 415);
                    int height = UnitUtils.dpToPx(getContext(), 140);

                    if(orientation == Configuration.ORIENTATION_PORTRAIT){
                        width = UnitUtils.dpToPx(getContext(), 250);
                    }

                    BubbleLayout bubbleLayout = new BubbleLayout(getContext());


                    tip.setText("根据《国家新闻出版署关于防止未成年人沉迷网络游戏工作的通知》以及《国家新闻出版署关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，游戏用户账号需要实名注册和登录，请登记实名认证信息。");
                    tip.setTextColor(Color.parseColor("#5767C3"));
                    tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // Extra line spacing of 3dp is added only below API 26.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                        tip.setLineSpacing(UnitUtils.dpToPx(getContext(), 3), 1.0f);
                    }
                    // Tapping the text dismisses the popup but keeps the object, so the next tap
                    // on ll_auth_tip shows it again without rebuilding.
                    tip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(popupWindow != null){
                                popupWindow.dismiss();
                            }
                        }
                    });

                    // One LayoutParams object is shared by the text and the bubble: full width and
                    // the fixed 140dp height.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    tip.setLayoutParams(lp);

                    bubbleLayout.setLayoutParams(lp);
                    bubbleLayout.addView(tip);
                    bubbleLayout.setLookLength(UnitUtils.dpToPx(getContext(), 10));
                    bubbleLayout.setLookWidth(UnitUtils.dpToPx(getContext(), 10));
                    bubbleLayout.setBubbleColor(Color.parseColor("#ffffff"));
                    // In portrait the arrow points up and sits at half the width, so a 250dp popup
                    // has its arrow at 125dp. In landscape it points left, 15dp from the top.
                    if(orientation == Configuration.ORIENTATION_PORTRAIT){
                        bubbleLayout.setLookPosition((width / 2));
                        bubbleLayout.setLook(BubbleLayout.Look.TOP);
                    }else{
                        bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                        bubbleLayout.setLookPosition(UnitUtils.dpToPx(getContext(), 15));
                    }

                    popupWindow.setWidth(width);
                    popupWindow.setHeight(height);
                    popupWindow.setContentView(bubbleLayout);
                    // An outside touch dismisses the popup without clearing the field.
                    popupWindow.setOutsideTouchable(true);
                }

                // Acts as a toggle. A showing popup is dismissed and discarded, so the next tap
                // rebuilds it for the current orientation.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                }else if(popupWindow != null){
                    // Both orientations shift the popup 20dp right. Landscape lifts it 32dp, while
                    // portrait lifts it by -5 raw pixels, not dp.
                    if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        popupWindow.showAsDropDown(ll_auth_tip, UnitUtils.dpToPx(getContext(), 20), UnitUtils.dpToPx(getContext(), -32));
                    }else{
                        popupWindow.showAsDropDown(ll_auth_tip, UnitUtils.dpToPx(getContext(), 20), -5);
                    }
                }
            }
        });

        ll_auth_switch = findViewById("ll_auth_switch");
        ll_auth_switch.setClickable(true);
        ll_auth_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is hidden while the real-name dialog is on top, and the callback
                // makes it visible again whatever the outcome.
                ll_container.setVisibility(View.INVISIBLE);
                RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.ByApi, new RealNameDialog.IRealNameCallbackListener() {
                    @Override
                    public void onCallback(boolean isSuccess, RegisterResponseData responseData) {
                        ll_container.setVisibility(View.VISIBLE);
                        // On failure, a null response means no reply, which gets the network
                        // message. Otherwise the server message is shown, or a generic retry text
                        // when that message is empty.
                        if(!isSuccess){
                            if(responseData == null){
                                showToast(getContext(),"无法完成实名认证，请确认网络情况并稍后重试。");
                            }else{
                                String msg = TextUtils.isEmpty(responseData.getMsg()) ? "无法完成实名认证，请稍后重试。" : responseData.getMsg();
                                showToast(getContext(), msg);
                            }
                        }else{
                            // A type of 0 is replaced by one derived from the age through
                            // UserService. The result maps 0 to 4 onto labels, and any other value
                            // leaves the label empty.
                            int accountType = responseData.getAccountType();
                            int age = responseData.getAge();
                            if(accountType == 0){
                                accountType = UserService.getUserTypeByAge(responseData.getAge());
                            }
                            String accountTypeName = "";
                            if(accountType == 0){
                                accountTypeName = "未认证用户";
                            }else if(accountType == 1){
                                accountTypeName = "8岁以下未成年用户";
                            }else if(accountType == 2){
                                accountTypeName = "16岁以下未成年用户";
                            }else if(accountType == 3){
                                accountTypeName = "18岁以下未成年用户";
                            }else if(accountType == 4){
                                accountTypeName = "成年人用户";
                            }

                            // The raw account type from the response is stored here, not the
                            // age-derived value computed above.
                            AntiAddictionCore.getInstance().resetUserInfo(
                                    responseData.getToken(),
                                    responseData.getAccountType(),
                                    responseData.getAge());

                            String finalAccountTypeName = accountTypeName;
                            AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(getContext(),"实名认证成功，\n当前帐号为" + finalAccountTypeName);
                                }
                            });

                            // The dialog closes only for age 18 or more together with type 4. For
                            // example, age 17 with type 3 keeps it open, and setupByRestrictType
                            // reapplies the same layout, since dialogType and restrictType are
                            // unchanged.
                            if(age >= 18 && accountType == 4){
                                dismiss();
                            }else{
                                setupByRestrictType();
                            }
                        }
                    }
                });
            }
        });
        // Starts hidden; setupByRestrictType on the next line decides whether to show it.
        ll_auth_switch.setVisibility(View.GONE);

        setupByRestrictType();
    }

    /**
     * Posts to the platform activity's UI thread, so the real-name callbacks can call it from any
     * thread.
     */
    private static void showToast(Context context, String text){
        AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from onCreate and again after a verification that does not end the restriction, so
     * each branch sets every control it relies on.
     */
    private void setupByRestrictType(){
        //根据不同类型显示不同的样式
        if(dialogType == e_DialogType.DEFAULT){
            bt_tip_confirm.setVisibility(View.VISIBLE);
            bt_tip_quit.setVisibility(View.GONE);
            bt_tip_confirm.setText("确定");
            ll_auth_tip.setVisibility(View.GONE);
            ll_auth_switch.setVisibility(View.GONE);

            forceQuitOnDismiss = false;
        }else if(dialogType == e_DialogType.LOGIN_RETRY){
            bt_tip_confirm.setVisibility(View.VISIBLE);
            bt_tip_quit.setVisibility(View.VISIBLE);
            bt_tip_confirm.setText("重试");
            bt_tip_quit.setText("退出");
            ll_auth_tip.setVisibility(View.GONE);
            ll_auth_switch.setVisibility(View.GONE);

            forceQuitOnDismiss = false;

            bt_tip_quit.setVisibility(View.VISIBLE);
        }else if(dialogType == e_DialogType.REAL_NAME_REGISTER) {
            bt_tip_confirm.setVisibility(View.VISIBLE);
            bt_tip_quit.setVisibility(View.VISIBLE);
            ll_auth_tip.setVisibility(View.VISIBLE);
            bt_tip_confirm.setText("开始实名认证");
            bt_tip_quit.setText("退出游戏");
            ll_auth_switch.setVisibility(View.GONE);

            forceQuitOnDismiss = true;

            // REAL_NAME_REGISTER ends with the quit button INVISIBLE. It keeps its layout space
            // but cannot be tapped, so the confirm button is the only action.
            bt_tip_quit.setVisibility(View.INVISIBLE);
        }else if(dialogType == e_DialogType.PAYMENT_LIMIT){
            bt_tip_confirm.setVisibility(View.VISIBLE);
            bt_tip_quit.setVisibility(View.GONE);
            bt_tip_confirm.setText("关闭");
            ll_auth_tip.setVisibility(View.GONE);
            ll_auth_switch.setVisibility(View.GONE);

            forceQuitOnDismiss = false;
        }else if(dialogType == e_DialogType.TIME_LIMIT){
            // restrictType 1 offers only the quit button, which exits the app, plus the auth
            // switch for verifying on the spot.
            if(restrictType == 1) {
                bt_tip_confirm.setVisibility(View.GONE);
                bt_tip_quit.setVisibility(View.VISIBLE);
                ll_auth_tip.setVisibility(View.GONE);
                bt_tip_quit.setText("退出游戏");
                ll_auth_switch.setVisibility(View.VISIBLE);

                forceQuitOnDismiss = true;
            }else if(restrictType == 2){
                bt_tip_confirm.setVisibility(View.GONE);
                bt_tip_quit.setVisibility(View.VISIBLE);
                ll_auth_tip.setVisibility(View.VISIBLE);
                bt_tip_quit.setText("我已了解");
                ll_auth_switch.setVisibility(View.GONE);
            }else{
                bt_tip_confirm.setVisibility(View.GONE);
                bt_tip_quit.setVisibility(View.VISIBLE);
                ll_auth_tip.setVisibility(View.GONE);
                bt_tip_quit.setText("我已了解");
                ll_auth_switch.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Builds the rounded backgrounds and colors in code rather than from resources. It also sets
     * the container width to 90% of the shorter screen side.
     */
    private void resetDialogStyle(){
        //设置背景
        GradientDrawable containerDrawable = new GradientDrawable();
        containerDrawable.setColor(Color.parseColor("#ffffff"));
        containerDrawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 8));

        ll_container.setBackground(containerDrawable);

        tv_title.setTextColor(Color.parseColor("#2b2b2b"));
        tv_content.setTextColor(Color.parseColor("#2b2b2b"));
        tv_real_tip.setTextColor(Color.parseColor("#2b2b2b"));

        GradientDrawable confirmDrawable = new GradientDrawable();
        confirmDrawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 2));
        confirmDrawable.setColor(Color.parseColor("#5767c3"));

        bt_tip_confirm.setBackground(confirmDrawable);
        bt_tip_confirm.setTextColor(Color.parseColor("#ffffff"));

        GradientDrawable quitDrawable = new GradientDrawable();
        quitDrawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 2));
        quitDrawable.setStroke(UnitUtils.dpToPx(getContext(), 1), Color.parseColor("#5767c3"));
        quitDrawable.setColor(Color.parseColor("#ffffff"));

        bt_tip_quit.setTextColor(Color.parseColor("#5767c3"));
        bt_tip_quit.setBackground(quitDrawable);

        Window window = getWindow();
        if(window != null){

            WindowManager.LayoutParams lp = window.getAttributes();    // 获取对话框当前的参数值
            if(lp != null){
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }

            int width;
            if (getHeight(getContext()) > getWidth(getContext())) {
                // Dividing by 100 before multiplying truncates: a shorter side of 1080 gives 10 ×
                // 90 = 900, not 972.
                width = getWidth(getContext()) / 100;
            } else {
                width = getHeight(getContext()) / 100;
            }
            width = width * 90;

            ViewGroup.LayoutParams containerParams = ll_container.getLayoutParams();
            containerParams.width = width;
            ll_container.setLayoutParams(containerParams);
        }
    }

    /**
     * True for every type except DEFAULT and PAYMENT_LIMIT. showLimitTipDialog uses it to keep
     * such a dialog on screen rather than replacing it.
     */
    private boolean isForceShow(){
        if(dialogType != e_DialogType.DEFAULT && dialogType != e_DialogType.PAYMENT_LIMIT){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only a weak reference is held, so this static field does not keep a closed dialog or its
     * activity alive.
     */
    private static WeakReference<LimitTipDialog> limitTipDialogWeakReference;
    public static void showLimitTipDialog(e_DialogType state, int restrictType, String title, String desc, OnLimitDialogListener onResultListener) {

        AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the previous dialog is still showing and forced, the new request is dropped
                // entirely and its listener is never called. Any other showing dialog is dismissed
                // first.
                if(limitTipDialogWeakReference != null && limitTipDialogWeakReference.get() != null){
                    LimitTipDialog lastDialog = limitTipDialogWeakReference.get();
                    if(lastDialog.isShowing()){
                        if(lastDialog.isForceShow()){
                            // 上一个弹出的是强制弹出的
                            return;
                        }
                        lastDialog.dismiss();
                    }
                }

                Activity activity = AntiAddictionPlatform.getActivity();
                LimitTipDialog dialog = new LimitTipDialog(activity, state, restrictType, title, desc, onResultListener);
                // The old reference is cleared before being replaced, so forceClose and later
                // calls see only the newest dialog.
                if(limitTipDialogWeakReference != null){
                    limitTipDialogWeakReference.clear();
                }

                limitTipDialogWeakReference = new WeakReference<>(dialog);
                dialog.show();
            }
        });
    }

    /**
     * The reference is dropped only after a showing dialog is dismissed; a dialog that is not
     * showing stays referenced.
     */
    public static void forceClose(){
        if(limitTipDialogWeakReference != null){
            final LimitTipDialog dialog = limitTipDialogWeakReference.get();
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
                limitTipDialogWeakReference = null;
            }
        }
    }

    /**
     * Created on the first tap of ll_auth_tip, and reset to null when that tap toggles it closed.
     */
    private PopupWindow popupWindow;

    /**
     * DEFAULT notifies the listener and closes. REAL_NAME_REGISTER opens verification. Every other
     * type notifies the listener, closes, and exits the app for TIME_LIMIT with restrictType 1.
     */
    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialogType == e_DialogType.DEFAULT) {
                if (onResultListener != null) {
                    onResultListener.onPositiveButtonClicked();
                }
                dismiss();
            } else if (dialogType == e_DialogType.REAL_NAME_REGISTER) {
                //开启实名认证弹框
                RealNameDialog.openRealNameDialog(RealNameDialog.e_DialogStrictType.Cancelable, new RealNameDialog.IRealNameCallbackListener() {
                    @Override
                    public void onCallback(boolean isSuccess, RegisterResponseData responseData) {
                        // Failure toasts are posted to the activity's UI thread: a null response
                        // gets the network message, otherwise the server message or a generic
                        // retry text.
                        if(!isSuccess){
                            AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(responseData == null){
                                        Toast.makeText(getContext(),"无法完成实名认证，请确认网络情况并稍后重试。",Toast.LENGTH_SHORT).show();
                                    }else{
                                        String msg = TextUtils.isEmpty(responseData.getMsg()) ? "无法完成实名认证，请稍后重试。" : responseData.getMsg();
                                        Toast.makeText(getContext(),msg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{

                            int accountType = responseData.getAccountType();
                            if(accountType == 0){
                                accountType = UserService.getUserTypeByAge(responseData.getAge());
                            }

                            String accountTypeName = "";
                            if(accountType == 0){
                                accountTypeName = "未认证用户";
                            }else if(accountType == 1){
                                accountTypeName = "8岁以下未成年用户";
                            }else if(accountType == 2){
                                accountTypeName = "16岁以下未成年用户";
                            }else if(accountType == 3){
                                accountTypeName = "18岁以下未成年用户";
                            }else if(accountType == 4){
                                accountTypeName = "成年人用户";
                            }

                            // The order is: save the current user info, align the clock with the
                            // server time from the response, then store the new token, type and
                            // age.
                            AntiAddictionCore.getInstance().saveUserInfo();
                            AntiAddictionCore.getInstance().syncServerTime(responseData.getSrvTime());
                            AntiAddictionCore.getInstance().resetUserInfo(
                                    responseData.getToken(),
                                    responseData.getAccountType(),
                                    responseData.getAge());
                            String finalAccountTypeName = accountTypeName;
                            AntiAddictionPlatform.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(),"实名认证成功，\n当前帐号为" + finalAccountTypeName,Toast.LENGTH_SHORT).show();
                                }
                            });

                            // The listener learns of the success before this dialog closes.
                            if(onResultListener != null){
                                onResultListener.onPositiveButtonClicked();
                            }
                            dismiss();
                        }
                    }
                }, new RealNameDialog.BackPressListener() {
                    @Override
                    public void onBack() {
                        if(onResultListener != null){
                            // Back from the real-name dialog reopens this dialog with the same
                            // type, text and listener through showLimitTipDialog.
                            LimitTipDialog.showLimitTipDialog(dialogType, restrictType, title, content, onResultListener);
                        }else{
                            LimitTipDialog.showLimitTipDialog(dialogType, restrictType, title, content, null);
                        }
                    }
                });

            } else {
                // 时间限制且 restrictType 为 1 时，关闭后退出应用
                if(onResultListener != null){
                    onResultListener.onPositiveButtonClicked();
                }

                dismiss();
                if(restrictType == 1 && dialogType == e_DialogType.TIME_LIMIT){
                    GWApkUtils.execApplicationQuit();
                }
            }
        }
    };
    /**
     * With forceQuitOnDismiss set, the app exits at once; the listener is not called and the
     * dialog is not dismissed first.
     */
    private View.OnClickListener onQuitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (forceQuitOnDismiss) {
                GWApkUtils.execApplicationQuit();
            } else {
                if(onResultListener != null){
                    onResultListener.onNegativeButtonClicked();
                }
                dismiss();
            }
        }
    };
}
