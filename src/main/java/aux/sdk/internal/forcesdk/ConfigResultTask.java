/*
 * Applies a successful config on the main thread. It stores the activation and gift settings on
 * the manager, builds their UI info objects, shows the update dialog when the server asks for one,
 * and then reports that init has finished. It reaches the manager through the ConfigCallback it
 * was given. Because the manager's config fields are written only here, dialogs and result
 * handlers see null config until this task has run.
 */
package aux.sdk.internal.forcesdk;

import android.os.Bundle;

import com.m3839.auxs.model.HykbActivationUiInfo;
import com.m3839.auxs.model.HykbGiftUiInfo;
import com.m3839.auxs.ui.HykbUpdateDialogFragment;

import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.forcesdk.ForceSdkClient.ConfigListener;
import aux.sdk.internal.forcesdk.model.ActivationCodeInfo;
import aux.sdk.internal.forcesdk.model.ForceUpdateInfo;

/**
 * 主线程分发激活码配置结果
 */
public final class ConfigResultTask implements Runnable {
    public final ConfigListener callback;
    public final ForceUpdateInfo forceUpdateInfo;
    public final ActivationCodeInfo activationInfo;
    public final ActivationCodeInfo giftInfo;

    public ConfigResultTask(
            ConfigListener callback,
            ForceUpdateInfo forceUpdateInfo,
            ActivationCodeInfo activationInfo,
            ActivationCodeInfo giftInfo) {
        this.callback = callback;
        this.forceUpdateInfo = forceUpdateInfo;
        this.activationInfo = activationInfo;
        this.giftInfo = giftInfo;
    }

    @Override
    public void run() {
        if (callback != null) {
            AuxSdkManager manager = ((AuxSdkManager.ConfigCallback) callback).getManager();

            // 1. 保存激活码 / 礼包码配置，并生成对应的界面信息
            if (activationInfo != null && giftInfo != null) {
                manager.activationCodeInfo = activationInfo;
                manager.giftCodeInfo = giftInfo;

                // 处理激活码信息（state == 1 表示开启了激活码功能）
                if (activationInfo.state == 1 && !activationInfo.isEmpty()) {
                    manager.activationUiInfo = new HykbActivationUiInfo(
                            activationInfo.popContent,
                            activationInfo.giftCodeLink,
                            activationInfo.btnKbLink,
                            activationInfo.btnDesc,
                            activationInfo.btnStatus);
                }

                // 处理礼包码信息
                if (!giftInfo.isEmpty()) {
                    manager.giftUiInfo = new HykbGiftUiInfo(
                            giftInfo.popContent,
                            giftInfo.giftCodeLink,
                            giftInfo.btnKbLink,
                            giftInfo.btnDesc,
                            giftInfo.btnStatus);
                }
            }

            // 2. 需要更新时弹出更新弹窗
            if (forceUpdateInfo != null && forceUpdateInfo.state > 0) {
                HykbUpdateDialogFragment updateFragment = new HykbUpdateDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("update_content", forceUpdateInfo);
                updateFragment.setArguments(bundle);
                updateFragment.show(manager.activity.getFragmentManager(), "com.hykb.aux.sdk:update");
            }

            // The update dialog is only shown, not waited on, so the game hears that init has
            // finished while that dialog may still be open; the flag is set after the listener
            // returns.
            manager.notifyInitFinish(1, "Init Finish");
            manager.initializing = true;
        }
    }
}
