/*
 * Passes a gift-code check result, including the gift bag name, straight to the game's gift
 * listener, and does nothing when that listener is null.
 */
package aux.sdk.internal;

import com.m3839.auxs.listener.HykbAuxGiftListener;

import aux.sdk.internal.forcesdk.CheckCodeRequest.CheckCodeCallback;

public class GiftListenerAdapter implements CheckCodeCallback {

    private final HykbAuxGiftListener listener;  // 游戏传入的礼包码兑换回调

    public GiftListenerAdapter(AuxSdkManager manager,
                               HykbAuxGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckCodeResult(int code, String message, String giftbagName) {
        if (listener != null) {
            // 通知游戏礼包领取结果
            listener.onResult(code, message, giftbagName);
        }
    }
}
