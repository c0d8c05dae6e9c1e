/*
 * Forwards the code and message from a submitted activation code to the game's activation listener
 * unchanged; the third value, a gift name, is not passed on.
 */
package aux.sdk.internal;

import com.m3839.auxs.listener.HykbAuxActivationListener;

import aux.sdk.internal.forcesdk.CheckCodeRequest.CheckCodeCallback;

// 激活码结果回调，激活码输入框校验结果
public class ActivationListenerAdapter implements CheckCodeCallback {

    private final HykbAuxActivationListener listener;

    public ActivationListenerAdapter(AuxSdkManager manager,
                                     HykbAuxActivationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckCodeResult(int code, String message, String name) {
        // 通知游戏激活码验证结果
        if (listener != null) {
            // Nothing happens when the game supplied no listener.
            listener.onResult(code, message);
        }
    }
}
