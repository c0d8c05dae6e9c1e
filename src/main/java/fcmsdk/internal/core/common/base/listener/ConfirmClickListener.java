package fcmsdk.internal.core.common.base.listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import fcmsdk.internal.core.common.base.util.UiUtil;

// 横屏键盘面板的确认：同下一步，并收起面板
public class ConfirmClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public ConfirmClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UiUtil.isFastClick()) {
            return;
        }
        activity.handleAction();
        activity.onKeyboardHide();
    }
}
