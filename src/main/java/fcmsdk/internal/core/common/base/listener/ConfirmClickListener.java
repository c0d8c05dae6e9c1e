/*
 * Confirm key of the landscape keyboard panel: runs the inherited next-step action first, then
 * hides the panel through the activity.
 */
package fcmsdk.internal.core.common.base.listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

// 横屏键盘面板的确认：同下一步，并收起面板
public class ConfirmClickListener extends SureClickListener {

    public ConfirmClickListener(HykbPasswordActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.onKeyboardHide();
    }
}
