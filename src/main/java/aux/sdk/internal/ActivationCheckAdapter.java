/*
 * Adapts the raw code from an activation-status check into a single yes-or-no answer for the
 * game's activation-check listener.
 */
package aux.sdk.internal;

import com.m3839.auxs.listener.HykbAuxActivationCheckListener;

import aux.sdk.internal.forcesdk.ForceSdkClient.CheckCallback;

public class ActivationCheckAdapter implements CheckCallback {

    private final HykbAuxActivationCheckListener listener;

    public ActivationCheckAdapter(AuxSdkManager manager,
                                  HykbAuxActivationCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String message) {
        // A null listener drops the result, and the message is never passed on, only whether the
        // code matched.
        if (listener != null) {
            // 状态码 113 表示校验通过
            listener.onActivationCheck(code == 113);
        }
    }
}
