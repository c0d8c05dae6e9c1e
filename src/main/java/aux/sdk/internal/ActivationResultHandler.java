/*
 * Turns an activation-status check into the next step. Code 113 reports success to the game
 * through the manager; any other code either opens the code entry dialog or reports that the
 * feature is off.
 */
package aux.sdk.internal;

import aux.sdk.internal.forcesdk.ForceSdkClient.CheckCallback;
import aux.sdk.internal.forcesdk.model.ActivationCodeInfo;

// 激活码验证功能
public class ActivationResultHandler implements CheckCallback {

    private final AuxSdkManager manager;

    public ActivationResultHandler(AuxSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, String message) {
        // 1. 已激活
        if (code == 113) {
            manager.dispatchResult(1, 100,  "激活码校验通过", "");

        } else {
            // 2. 未激活
             ActivationCodeInfo info = manager.activationCodeInfo;
            // activationCodeInfo stays null until ConfigResultTask has stored a config with both
            // activation and gift data, so an early check reports 1001 instead of showing the
            // dialog.
            if (info != null && info.state == 1) {  //  state == 1 表示开启了激活码功能
                manager.showCheckCodeDialog(info, 1); // 弹出激活码输入框，提交激活码
            } else {
                // 当前游戏未开启激活码功能
                // 直接通知游戏
                manager.dispatchResult(1, 1001, "激活码功能未开启", "");
            }
        }
    }
}
