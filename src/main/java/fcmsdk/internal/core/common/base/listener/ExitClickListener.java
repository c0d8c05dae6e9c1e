/*
 * Exits the game on click by finishing every SDK page tracked by ActivityStack, then the game
 * Activity that FcmManager last saw resumed.
 */
package fcmsdk.internal.core.common.base.listener;

import android.app.Activity;
import android.view.View;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import fcmsdk.internal.core.common.base.manager.ActivityStack;
import fcmsdk.internal.core.common.base.manager.FcmManager;

// 退出游戏：关闭 SDK 页面和游戏页面
public class ExitClickListener implements View.OnClickListener {

    public final HykbPasswordActivity activity;

    public ExitClickListener(HykbPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityStack.getInstance().finishAll();
        Activity game = FcmManager.Holder.INSTANCE.activity;
        // The field stays null until FcmManager.start has run, so without a start only the SDK
        // pages are closed.
        if (game != null) {
            game.finish();
        }
    }
}
