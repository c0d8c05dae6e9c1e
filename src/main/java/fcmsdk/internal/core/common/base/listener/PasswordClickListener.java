/*
 * Shows the custom digit keyboard when clicked and, in landscape, also the separate keyboard
 * panel; both views and the orientation come from static accessors of HykbPasswordActivity.
 */
package fcmsdk.internal.core.common.base.listener;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

// 点击密码框：弹出数字键盘
public class PasswordClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public PasswordClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HykbPasswordActivity.getDigitKeyboard(activity).setVisibility(View.VISIBLE);
        // Only SCREEN_ORIENTATION_LANDSCAPE reveals the panel; any other orientation value leaves
        // its visibility as it was.
        if (HykbPasswordActivity.getOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            HykbPasswordActivity.getKeyboardLayout(activity).setVisibility(View.VISIBLE);
        }
    }
}
