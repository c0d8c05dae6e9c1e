/*
 * Answers a click with a short toast telling the user to contact customer service and verify
 * identity to recover the password.
 */
package fcmsdk.internal.core.common.base.listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import fcmsdk.internal.core.common.base.util.UiUtil;

// 找回密码：提示找回方式
public class ForgotPasswordClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public ForgotPasswordClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtil.showToast(activity, "请联系客服，验证身份后找回密码");
    }
}
