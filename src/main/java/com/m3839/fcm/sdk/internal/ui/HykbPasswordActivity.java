/*
 * Shows one step of a teen-mode password flow, chosen by the action extra, and takes digits from
 * an on-screen DigitKeyboard instead of the system keyboard. onCreate picks a portrait or
 * landscape layout from the orientation stored in PrefsManager, fills the texts from the Intent
 * extras, and shows or hides the input, close and recovery controls according to the action. Digit
 * and delete presses go to passwordEdit and, in landscape, are mirrored into dialogPasswordEdit.
 * PasswordEditText reports full or incomplete input, which enables or disables the sure and
 * confirm buttons. handleAction then checks the entry and either starts the next step through
 * start, saves the password, or shuts the mode down.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.widget.DigitKeyboard;
import com.m3839.fcm.sdk.internal.widget.PasswordEditText;

import fcmsdk.internal.core.common.base.listener.CloseClickListener;
import fcmsdk.internal.core.common.base.listener.ConfirmClickListener;
import fcmsdk.internal.core.common.base.listener.ExitClickListener;
import fcmsdk.internal.core.common.base.listener.ForgotPasswordClickListener;
import fcmsdk.internal.core.common.base.listener.PasswordClickListener;
import fcmsdk.internal.core.common.base.listener.SureClickListener;
import fcmsdk.internal.core.common.base.manager.ActivityStack;
import fcmsdk.internal.core.common.base.manager.FcmManager;
import fcmsdk.internal.core.common.base.manager.PrefsManager;
import fcmsdk.internal.core.common.base.manager.ProcessCache;
import fcmsdk.internal.core.common.base.manager.ProcessManager;
import fcmsdk.internal.core.common.base.util.UiUtil;
import fcmsdk.support.ui.view.ViewFinder;

public class HykbPasswordActivity extends HykbBaseActivity
        implements DigitKeyboard.OnDigitKeyboardClickListener, PasswordEditText.OnPasswordFullListener {

    /**
     * Requested screen orientation read from PrefsManager in onCreate; landscape selects the _land
     * layout and enables the mirror box and the confirm button.
     */
    public int orientation;

    /**
     * Filled from the Intent extras written by start. action picks the step, and password holds
     * the first entry that a confirm step must match.
     */
    public String action;
    public String title;
    public String content;
    public String buttonText;
    public String password;

    public ImageView closeButton;
    public TextView titleView;
    public TextView contentView;
    public TextView sureButton;
    public TextView exitGameButton;
    public TextView getPasswordButton;
    public PasswordEditText passwordEdit;
    public DigitKeyboard digitKeyboard;
    public LinearLayout keyboardLayout;
    public EditText dialogPasswordEdit; // 横屏弹窗密码展示框
    public TextView confirmButton;

    /**
     * Span that forwards clicks to a View.OnClickListener and draws its text green with no
     * underline; it is used for the password recovery link.
     */
    static class ClickableLinkSpan extends ClickableSpan {

        public final View.OnClickListener listener;

        /**
         * 设置自定义的可点击监听器
         *
         * @param listener 点击事件监听器
         */
        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        /**
         * 处理点击事件
         *
         * @param widget 被点击的对象
         */
        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        /**
         * 设置文本样式
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false); // 去除下划线
            ds.setColor(Color.parseColor("#23c268"));
        }
    }

    /**
     * Static accessors that return the given activity's field as it is; the keyboard layout is
     * null outside landscape.
     */
    public static int getOrientation(HykbPasswordActivity activity) {
        return activity.orientation;
    }

    public static LinearLayout getKeyboardLayout(HykbPasswordActivity activity) {
        return activity.keyboardLayout;
    }

    public static DigitKeyboard getDigitKeyboard(HykbPasswordActivity activity) {
        return activity.digitKeyboard;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The stored orientation is applied before super.onCreate and before a layout is chosen,
        // and the same value then picks the layout. UNSPECIFIED is the default when nothing is
        // stored.
        orientation = PrefsManager.Holder.INSTANCE.getOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setRequestedOrientation(orientation);

        super.onCreate(savedInstanceState);

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Layouts are looked up by name with getIdentifier, so they must exist in the host
            // package's resources.
            setContentView(getResources().getIdentifier(
                    "hykb_activity_password_land",
                    "layout",
                    getPackageName()
            ));
        } else {
            setContentView(getResources().getIdentifier(
                    "hykb_activity_password",
                    "layout",
                    getPackageName()
            ));
        }

        Intent intent = getIntent();
        // A missing extra reads as null, and TextView.setText then shows empty text for it.
        action = intent.getStringExtra("key_action");
        title = intent.getStringExtra("key_title");
        content = intent.getStringExtra("key_content");
        buttonText = intent.getStringExtra("key_button_text");
        password = intent.getStringExtra("key_password");

        closeButton = (ImageView) ViewFinder.findView(this, getResources(), "btn_close", "id");
        titleView = (TextView) ViewFinder.findView(this, getResources(), "tv_title", "id");
        contentView = (TextView) ViewFinder.findView(this, getResources(), "tv_content", "id");
        sureButton = (TextView) ViewFinder.findView(this, getResources(), "btn_sure", "id");
        exitGameButton = (TextView) ViewFinder.findView(this, getResources(), "tv_exit_game", "id");
        getPasswordButton = (TextView) ViewFinder.findView(this, getResources(), "tv_get_password", "id");
        passwordEdit = (PasswordEditText) ViewFinder.findView(this, getResources(), "et_password", "id");
        digitKeyboard = (DigitKeyboard) ViewFinder.findView(this, getResources(), "custom_key_board", "id");

        // These three views exist only in the landscape layout. In portrait they stay null, and
        // the null checks further down rely on that.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            keyboardLayout = (LinearLayout) ViewFinder.findView(this, getResources(), "ll_keyboard", "id");
            dialogPasswordEdit = (EditText) ViewFinder.findView(this, getResources(), "et_dialog_password", "id");
            confirmButton = (TextView) ViewFinder.findView(this, getResources(), "tv_confirm", "id");

            if (confirmButton != null) {
                confirmButton.setText("确认");
            }
        }

        titleView.setText(title);
        contentView.setText(content);
        sureButton.setText(buttonText);

        exitGameButton.setText("退出游戏");

        // The continue_fcm step is a notice rather than an entry: it shows the exit button and
        // hides every input view. In landscape it also lays out the recovery link at full width,
        // right-aligned, 14 dp below the content above it.
        if ("continue_fcm".equals(action)) {
            exitGameButton.setVisibility(View.VISIBLE);

            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.GONE);
            }
            if (passwordEdit != null) {
                passwordEdit.setVisibility(View.GONE);
            }
            if (digitKeyboard != null) {
                digitKeyboard.setVisibility(View.GONE);
            }

            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                btnParams.gravity = Gravity.RIGHT;
                btnParams.topMargin = UiUtil.dp2px(this, 14.0f);
                getPasswordButton.setLayoutParams(btnParams);
                getPasswordButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        } else {
            // Every other action shows the input views and hides the exit button.
            exitGameButton.setVisibility(View.GONE);
            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.VISIBLE);
            }
            if (passwordEdit != null) {
                passwordEdit.setVisibility(View.VISIBLE);
            }
            if (digitKeyboard != null) {
                digitKeyboard.setVisibility(View.VISIBLE);
            }
        }

        // 按动作调整确认按钮布局
        applyActionLayout();

        // 创建带样式的可点击文本
        if ("set_password".equals(action)
                || "confirm_password".equals(action)
                || "set_new_password".equals(action)
                || "confirm_new_password".equals(action)) {
            // Steps that create a password hide the recovery link. The other steps show "忘记了？找回密码"
            // with a clickable span over indices 4 to 8, which covers the last four of its eight
            // characters and is wired to ForgotPasswordClickListener.
            getPasswordButton.setVisibility(View.GONE);
        } else {
            getPasswordButton.setVisibility(View.VISIBLE);

            SpannableString spannable = new SpannableString("忘记了？找回密码");
            spannable.setSpan(new ClickableLinkSpan(new ForgotPasswordClickListener(this)), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置文本到 TextView
            getPasswordButton.setText(spannable);

            // 设置 TextView 以处理点击事件
            getPasswordButton.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The activity receives digit, delete and hide events from the keyboard, and full or
        // incomplete notices from the password box.
        digitKeyboard.setOnDigitKeyboardClickListener(this); // 设置监听器
        passwordEdit.setOnPasswordFullListener(this);

        if ("continue_fcm".equals(action)
                || "night_mode".equals(action)) {
            // continue_fcm and night_mode hide the close button, which matches onKeyDown
            // withholding Back for these two actions.
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        closeButton.setOnClickListener(new CloseClickListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));
        exitGameButton.setOnClickListener(new ExitClickListener(this));

        // 密码框不获取焦点，只响应点击
        passwordEdit.setEnabled(true);
        // With focus turned off and the system keyboard suppressed, input can only arrive through
        // the DigitKeyboard callbacks; a tap on the box goes to PasswordClickListener.
        passwordEdit.setFocusable(false);
        passwordEdit.setFocusableInTouchMode(false);
        passwordEdit.setOnClickListener(new PasswordClickListener(this));

        UiUtil.disableSystemKeyboard(passwordEdit);

        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The landscape mirror box gets the same treatment but no click listener; it only
            // displays what syncDialogPassword copies into it.
            dialogPasswordEdit.setEnabled(true);
            dialogPasswordEdit.setFocusable(false);
            dialogPasswordEdit.setFocusableInTouchMode(false);
            UiUtil.disableSystemKeyboard(dialogPasswordEdit);
        }

        // Runs last, after confirmButton has been looked up.
        bindConfirmClick();
    }

    public void applyActionLayout() {
        // The listed actions get the fixed-size sure button, while continue_fcm and night_mode
        // keep the size set in the layout; resizeSureButton itself ignores portrait.
        if ("set_password".equals(action)
                || "confirm_password".equals(action)
                || "modify_password".equals(action)
                || "set_new_password".equals(action)
                || "confirm_new_password".equals(action)
                || "close_fcm".equals(action)) {
            resizeSureButton();
        }
    }

    public void resizeSureButton() {
        // Portrait keeps the layout's own sizing. In landscape the button becomes 240 by 40 dp,
        // centred, with weight 0 so that weight does not stretch the fixed width.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                UiUtil.dp2px(this, 240.0f),
                UiUtil.dp2px(this, 40.0f)
        );
        btnParams.gravity = Gravity.CENTER;
        btnParams.weight = 0;
        sureButton.setLayoutParams(btnParams);
    }

    public void bindConfirmClick() {
        // Only landscape has a confirm button; in portrait confirmButton is null anyway.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
        }
    }

    // 跳转方法
    public static void start(Activity activity, String action, String title, String content, String buttonText, String password) {
        // Each step is a new activity instance built from these extras. password is how a confirm
        // step learns the first entry: for example, set_password passes "1234", so
        // confirm_password accepts only "1234".
        Intent intent = new Intent(activity, HykbPasswordActivity.class);
        intent.putExtra("key_action", action);
        intent.putExtra("key_title", title);
        intent.putExtra("key_content", content);
        intent.putExtra("key_button_text", buttonText);
        intent.putExtra("key_password", password);

        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Resets the static UiUtil.lastClickTime to 0 before teardown, so the value from this
        // screen does not carry into the next one.
        UiUtil.lastClickTime = 0L;

        super.onDestroy();
    }

    /**
     * 处理键盘按下事件
     *
     * @param keyCode 按下的键码
     * @param event   事件
     * @return 是否处理该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard sees the event first, and the result is true if it consumes it. Otherwise,
        // in continue_fcm or night_mode, Back returns false without reaching super; every other
        // key goes to super.
        boolean blockEvent = digitKeyboard.handleKeyEvent(event);

        // 青少年模式提示页屏蔽返回键
        boolean blockEsc = false;
        if ("continue_fcm".equals(action)
                || "night_mode".equals(action)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                blockEsc = true;
            }
        }

        return blockEvent || (!blockEsc && super.onKeyDown(keyCode, event));
    }

    /**
     * 键盘的删除点击
     */
    @Override
    public void onDeleteClick() {
        // Removes the last digit from both boxes. The mirror's text is trimmed first and left
        // alone when empty, so a delete on empty input changes nothing there.
        passwordEdit.deleteLast();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            String text = dialogPasswordEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                dialogPasswordEdit.setText(text.substring(0, text.length() - 1));
            }
        }
    }

    /**
     * 处理数字按钮点击事件：输入数字到密码框
     */
    @Override
    public void onDigitClick(String digit) {
        // The mirror is overwritten with passwordEdit's whole text rather than appended to, which
        // keeps the two boxes equal after each digit.
        passwordEdit.inputDigit(digit);
        syncDialogPassword();
    }

    /**
     * 当密码输入不完整时的处理逻辑
     *
     * @param password 当前输入的密码
     */
    @Override
    public void onPasswordIncomplete(String password) {
        // Disables the sure button, and in landscape the confirm button, whenever the entry is not
        // full.
        setSureButtonEnabled(false);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setConfirmButtonEnabled(false);
        }
    }

    /**
     * 当密码输入完成时的处理逻辑
     *
     * @param password 完整的密码
     */
    @Override
    public void onPasswordFull(String password) {
        // Counterpart of onPasswordIncomplete: a full entry enables the sure button and, in
        // landscape, the confirm button.
        setSureButtonEnabled(true);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setConfirmButtonEnabled(true);
        }
    }

    /**
     * 隐藏键盘的处理逻辑
     */
    @Override
    public void onKeyboardHide() {
        // Only the landscape keyboard panel is hidden; in portrait this callback does nothing.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            keyboardLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置确认按钮是否可点击的逻辑
     */
    public void setSureButtonEnabled(boolean enabled) {
        // Along with the enabled state, the background drawable is swapped by name between the
        // open and disable styles so the look matches the state.
        sureButton.setEnabled(enabled);
        sureButton.setBackgroundResource(enabled
                ? getResources().getIdentifier(
                "hykb_bg_open_button",
                "drawable",
                getPackageName())
                : getResources().getIdentifier(
                "hykb_bg_disable_button",
                "drawable",
                getPackageName())
        );
    }

    public void setConfirmButtonEnabled(boolean enabled) {
        // confirmButton is null in portrait, or when the landscape layout lacks tv_confirm, and
        // the call then does nothing.
        if (confirmButton == null) {
            return;
        }
        confirmButton.setEnabled(enabled);
        confirmButton.setBackgroundResource(enabled
                ? getResources().getIdentifier(
                "hykb_bg_keyboard_confirm_button_press",
                "drawable",
                getPackageName())
                : getResources().getIdentifier(
                "hykb_bg_keyboard_confirm_button_normal",
                "drawable",
                getPackageName())
        );
    }

    public void handleAction() {
        // The entry is read from passwordEdit, not from the mirror. An existing password is
        // accepted if it equals either the saved hykb_password or the stored
        // hykb_default_password. The literal fallback applies only when that preference was never
        // written.
        String enteredPassword = passwordEdit.getText().toString();
        String savedPassword = (String) PrefsManager.Holder.INSTANCE.get(this, "hykb_password", "");
        String defaultPassword = (String) PrefsManager.Holder.INSTANCE.get(this, "hykb_default_password", "<DEFAULT_PASSWORD>");

        boolean isPasswordValid = enteredPassword.equals(savedPassword) || enteredPassword.equals(defaultPassword);

        // Steps chain through start: set_password leads to confirm_password; modify_password leads
        // to set_new_password and then confirm_new_password; continue_fcm leads to close_fcm. An
        // action with no case here, such as night_mode, does nothing.
        switch (action) {
            case "set_password":
                // The first entry travels in the password extra to the confirm step.
                start(this, "confirm_password", "确认密码", "启动青少年模式，需先设置独立密码", "下一步", enteredPassword);
                break;

            case "confirm_password":
                // On a match the password is stored, FcmManager is told through onPasswordSet, and
                // HykbFcmNewModeActivity opens with all three flags set to true. On a mismatch
                // both boxes are cleared for another attempt.
                if (enteredPassword.equals(password)) {
                    PrefsManager.Holder.INSTANCE.put(this, "hykb_password", enteredPassword);

                    FcmManager.Holder.INSTANCE.onPasswordSet();

                    // 创建跳转到选择页面的Intent
                    Intent intent = new Intent(this, HykbFcmNewModeActivity.class);
                    intent.putExtra("key_fcm_new", true);
                    intent.putExtra("key_fcm_is_open", true);
                    intent.putExtra("key_fcm_close_all_pre", true);

                    startActivity(intent);
                } else {
                    UiUtil.showToast(this, "与第一次输入密码不一致");
                    passwordEdit.setText("");
                    clearDialogPassword();
                }
                break;

            case "modify_password":
                if (isPasswordValid) {
                    // The old password must match before a new one can be entered; the new step
                    // starts with an empty password extra.
                    start(this, "set_new_password", "请输入新密码", "", "下一步", "");
                } else {
                    UiUtil.showToast(this, "密码输入错误，请重试");
                    passwordEdit.setText("");
                    clearDialogPassword();
                }
                break;

            case "set_new_password":
                start(this, "confirm_new_password", "再次输入新密码", "", "下一步", enteredPassword);
                break;

            case "confirm_new_password":
                // A matching repeat overwrites hykb_password and returns to HykbFcmModeActivity
                // through ActivityStack.
                if (enteredPassword.equals(password)) {
                    PrefsManager.Holder.INSTANCE.put(this, "hykb_password", enteredPassword);
                    ActivityStack.getInstance().backTo(HykbFcmModeActivity.class);
                } else {
                    UiUtil.showToast(this, "与第一次输入密码不一致");
                    passwordEdit.setText("");
                    clearDialogPassword();
                }
                break;

            case "close_fcm":
                // Shutdown runs in this order: stop FcmManager, report 1001, mark the mode off,
                // and zero the stored time under the ProcessCache key. It then stops
                // ProcessManager, unregisters the lifecycle callbacks when FcmManager still holds
                // an activity, resets the stored orientation to UNSPECIFIED, and finishes every
                // tracked activity.
                if (isPasswordValid) {
                    FcmManager fcmManager = FcmManager.Holder.INSTANCE;
                    fcmManager.stop();
                    fcmManager.notifyResult(1001, "close fcm");
                    PrefsManager.Holder.INSTANCE.setFcmOpen(fcmManager.activity, false);

                    String timeKey = ProcessCache.Holder.INSTANCE.getTimeKey();
                    PrefsManager.Holder.INSTANCE.putLong(fcmManager.activity, timeKey, 0L);

                    ProcessManager.getInstance().stop();

                    Activity activity = fcmManager.activity;
                    if (activity != null) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(fcmManager.lifecycleCallbacks);
                    }

                    PrefsManager.Holder.INSTANCE.setOrientation(this, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    ActivityStack.getInstance().finishAll();
                } else {
                    UiUtil.showToast(this, "密码输入错误，请重试");
                    passwordEdit.setText("");
                    clearDialogPassword();
                }
                break;

            case "continue_fcm":
                // Leaving teen mode requires the password, so this step only forwards to
                // close_fcm.
                start(this, "close_fcm", "关闭青少年模式", "请输入密码确认", "下一步", "");
                break;
        }
    }

    public void clearDialogPassword() {
        // Only the landscape mirror exists to clear; in portrait it is null.
        if (dialogPasswordEdit != null) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                dialogPasswordEdit.setText("");
            }
        }
    }

    public void syncDialogPassword() {
        // Copies the whole entry each time, so after input "1" and then "2" the mirror shows "12".
        if (dialogPasswordEdit != null && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            String full = passwordEdit.getText().toString();
            dialogPasswordEdit.setText(full);
        }
    }
}
