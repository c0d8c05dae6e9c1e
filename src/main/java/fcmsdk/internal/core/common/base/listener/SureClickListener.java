/*
 * Runs the activity's handleAction for the current page on click, but drops the click when UiUtil
 * reports it came too soon.
 */
package fcmsdk.internal.core.common.base.listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import fcmsdk.internal.core.common.base.util.UiUtil;

// 下一步：处理当前页面的动作
public class SureClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public SureClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The debounce timestamp is static, so an accepted click anywhere in the process counts
        // against this one.
        if (UiUtil.isFastClick()) {
            return;
        }
        activity.handleAction();
    }
}
