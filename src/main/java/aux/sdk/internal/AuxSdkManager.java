/*
 * Holds the SDK's shared state for one game Activity and drives startup. init checks the network,
 * reads the app's versionCode and asks ForceSdkClient for config; tasks posted later fill the
 * config and UI fields here and call back through ConfigCallback. Result handlers then use
 * dispatchResult to reach the game's activation or gift listener, or showCheckCodeDialog to ask
 * for a code. activity must be set before init or any dialog method, since each uses its fragment
 * manager.
 */
package aux.sdk.internal;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.m3839.auxs.listener.HykbAuxActivationListener;
import com.m3839.auxs.listener.HykbAuxGiftListener;
import com.m3839.auxs.listener.HykbAuxInitListener;
import com.m3839.auxs.model.HykbActivationUiInfo;
import com.m3839.auxs.model.HykbGiftUiInfo;
import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;
import com.m3839.auxs.ui.HykbTipDialogFragment;

import org.json.JSONException;

import app.http.HttpUtil;
import aux.sdk.internal.forcesdk.CheckCodeRequest;
import aux.sdk.internal.forcesdk.ForceSdkClient;
import aux.sdk.internal.forcesdk.ForceSdkClient.ConfigListener;
import aux.sdk.internal.forcesdk.model.ActivationCodeInfo;

public class AuxSdkManager {
    public Activity activity;  // 游戏 Activity
    /**
     * ConfigResultTask sets this to true once init finishes, and onInitFailed sets it back to
     * false, so true means initialised rather than in progress.
     */
    public boolean initializing = false; // 初始化完成后为 true，初始化失败时为 false
    // 激活码配置信息
    public ActivationCodeInfo activationCodeInfo;
    // 礼包码配置信息
    public ActivationCodeInfo giftCodeInfo;
    // 激活码界面信息
    public HykbActivationUiInfo activationUiInfo;
    // 礼包码界面信息
    public HykbGiftUiInfo giftUiInfo;
    // 激活码和礼包码提交请求类
    public CheckCodeRequest checkCodeRequest = new CheckCodeRequest();
    // 激活码和礼包码回调通知
    public HykbAuxActivationListener activationListener;
    public HykbAuxGiftListener giftListener;
    // 初始化回调
    public HykbAuxInitListener initListener;

    public void init() {
        // 1. 网络检测
        if (!HttpUtil.isNetworkAvailable(activity)){
            // With no network only the tip dialog is shown and no request is sent, so initListener
            // gets no callback for this call.
            HykbTipDialogFragment dialogFragment = new HykbTipDialogFragment();
            dialogFragment.show(activity.getFragmentManager(), "com.hykb.aux.sdk:tip");
            return;
        }
        // 2. 获取游戏 versionCode
        int versionCode = 0;
        PackageManager pm = activity.getPackageManager();
        try{
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            // If the package lookup fails, versionCode stays 0 and the request is still sent with
            // that value.
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 3. 发起初始化请求
        try {
            // Returns at once: the config is fetched on a pool thread and the outcome arrives
            // later on the main thread through this ConfigCallback.
            ForceSdkClient.fetchConfig(versionCode, new ConfigCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化配置请求的回调，请求失败时通过 onInitFailed 通知
    public class ConfigCallback implements ConfigListener {

        /**
         * Runs on the main thread for HTTP errors, empty or unparsable bodies, and any config code
         * other than 1000; the game is told first, then the no-network tip is shown if needed.
         */
        public void onInitFailed(int code, String message) {
            if (initListener != null) {
                initListener.onInitFinish(code, message);
            }
            // 无网络时弹出提示
            if (!HttpUtil.isNetworkAvailable(activity)) {
                new HykbTipDialogFragment().show(activity.getFragmentManager(), "com.hykb.aux.sdk:tip");
            }
            initializing = false;
        }

        /**
         * Lets the config tasks reach the outer manager from a plain ConfigListener reference,
         * which is why they cast to this class.
         */
        public AuxSdkManager getManager() {
            return AuxSdkManager.this;
        }
    }

    public static class InstanceHolder {   // 单例实例持有类
        public static final AuxSdkManager instance = new AuxSdkManager();
    }

    /**
     * 调度外部回调
     *
     * @param type 回调类型，1：激活码结果，2：礼包码兑换结果
     * @param code 回调结果代码，如 100：激活码校验通过，1001：激活码功能未开启
     * @param message 回调结果信息
     * @param giftbagName 礼包名称，礼包兑换回调时返回
     */
    public void dispatchResult(int type, int code, String message, String giftbagName) {
        // 回调类型，激活码回调
        if (type == 1) {
            // 激活码回调通知
            if (activationListener != null) {
                activationListener.onResult(code, message);
            }

        } else if (type == 2) {
            // 礼包码回调通知
            if (giftListener != null) {
                // Only type 2 passes giftbagName, and a type other than 1 or 2 is dropped without
                // notice.
                giftListener.onResult(code, message, giftbagName);
            }
        }
    }
    // 弹出激活码/礼包码输入框
    public final void showCheckCodeDialog(ActivationCodeInfo info, int type) {
        HykbCheckCodeDialogFragment checkCodeFragment = new HykbCheckCodeDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog reads its config and mode back under these argument keys;
        // ActivationResultHandler passes type 1 for activation codes.
        bundle.putParcelable("code_content", info);
        bundle.putInt("code_type", type);
        checkCodeFragment.setArguments(bundle);
        checkCodeFragment.show(activity.getFragmentManager(), "com.hykb.aux.sdk:code");
    }
    /**
     * 调度初始化回调
     */
    public void notifyInitFinish(int code, String message) {
        // ConfigResultTask calls this with code 1 once the config has been applied.
        if (initListener != null) {
            initListener.onInitFinish(code, message);
        }
    }
}
