/*
 * Finishes the one HykbPasswordActivity it was built with on any click, whichever view was tapped.
 */
package fcmsdk.internal.core.common.base.listener;

import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

// 关闭按钮：关闭当前页面
public class CloseClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public CloseClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
