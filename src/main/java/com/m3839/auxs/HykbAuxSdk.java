/*
 * Static entry points that all work on the one AuxSdkManager held by InstanceHolder. init is the
 * only method here that sets manager.activity and the HttpUtil static fields. Activation checks go
 * to ForceSdkClient with an adapter built around the manager. The gift dialog is shown from
 * manager.giftCodeInfo. The submit methods reuse manager.checkCodeRequest, passing code type 1 for
 * activation and 2 for gifts.
 */
package com.m3839.auxs;

import android.app.Activity;
import android.provider.Settings;

import com.m3839.auxs.listener.HykbAuxActivationCheckListener;
import com.m3839.auxs.listener.HykbAuxActivationListener;
import com.m3839.auxs.listener.HykbAuxGiftListener;
import com.m3839.auxs.listener.HykbAuxInitListener;
import com.m3839.auxs.model.HykbActivationUiInfo;
import com.m3839.auxs.model.HykbGiftUiInfo;

import app.http.HttpUtil;
import aux.sdk.internal.ActivationCheckAdapter;
import aux.sdk.internal.ActivationListenerAdapter;
import aux.sdk.internal.ActivationResultHandler;
import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.GiftListenerAdapter;
import aux.sdk.internal.forcesdk.ForceSdkClient;

// 游戏调用的 SDK 入口
public class HykbAuxSdk {

    // 初始化：拉取游戏配置，结果通过 onInitFinish 通知
    public static void init(Activity activity, String gameId, HykbAuxInitListener listener) {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        manager.activity = activity;
        manager.initListener = listener;
        HttpUtil.appContext = activity.getApplicationContext();
        HttpUtil.gameId = gameId;
        HttpUtil.cacheSuffix = gameId;
        HttpUtil.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Runs last, after the listener and every HttpUtil field are set.
        manager.init();
    }

    // 激活校验：未激活且开启了激活码功能时弹出激活码输入框
    public static void checkActivation(HykbAuxActivationListener listener) {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        manager.activationListener = listener;
        // The listener is stored on the manager before the check because the handler only gets the
        // manager.
        ForceSdkClient.checkActivation(new ActivationResultHandler(manager));
    }

    // 查询激活状态
    public static void queryActivation(HykbAuxActivationCheckListener listener) {
        // The listener is wrapped in the adapter rather than stored on the manager, so a query
        // leaves activationListener as it was.
        ForceSdkClient.checkActivation(new ActivationCheckAdapter(AuxSdkManager.InstanceHolder.instance, listener));
    }

    // 弹出礼包码输入框
    public static void showGiftDialog(HykbAuxGiftListener listener) {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        manager.giftListener = listener;
        manager.showCheckCodeDialog(manager.giftCodeInfo, 2);
    }

    // 游戏自己的界面提交激活码
    public static void submitActivationCode(String code, HykbAuxActivationListener listener) {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        // Overwrites whatever callback an earlier submit left on the shared request object.
        manager.checkCodeRequest.callback = new ActivationListenerAdapter(manager, listener);
        manager.checkCodeRequest.checkCode(code, 1);
    }

    // 游戏自己的界面提交礼包码
    public static void submitGiftCode(String code, HykbAuxGiftListener listener) {
        AuxSdkManager manager = AuxSdkManager.InstanceHolder.instance;
        manager.checkCodeRequest.callback = new GiftListenerAdapter(manager, listener);
        manager.checkCodeRequest.checkCode(code, 2);
    }

    public static HykbActivationUiInfo getActivationUiInfo() {
        return AuxSdkManager.InstanceHolder.instance.activationUiInfo;
    }

    public static HykbGiftUiInfo getGiftUiInfo() {
        return AuxSdkManager.InstanceHolder.instance.giftUiInfo;
    }
}
