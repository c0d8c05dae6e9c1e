/*
 * Sends the SDK's two startup requests, the config fetch and the activation check, on the shared
 * thread pool and posts their outcomes back to the main thread. fetchConfig hands the response to
 * parseConfig, which builds the update, activation and gift models for a ConfigResultTask on code
 * 1000, or posts a ConfigErrorTask otherwise. HTTP errors, empty bodies and bad JSON go to the
 * manager's onInitFailed instead. checkActivation returns only the raw code and message to a
 * CheckCallback, leaving their meaning to implementations such as ActivationResultHandler.
 * ConfigListener has no methods, so callers cast it to AuxSdkManager.ConfigCallback.
 */
package aux.sdk.internal.forcesdk;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.HttpCallback;
import app.common.MainHandler;
import app.common.ThreadPools;
import app.http.HttpUtil;
import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.forcesdk.model.ActivationCodeInfo;
import aux.sdk.internal.forcesdk.model.ForceUpdateInfo;

/**
 * 强制 SDK 网络请求管理器
 */
public class ForceSdkClient {

    /**
     * Both URLs are built once, when the class loads, from the paths passed to HttpUtil.buildUrl.
     */
    public static final String configUrl =
            HttpUtil.buildUrl("game/forceSdk/config");

    public static final String checkUrl =
            HttpUtil.buildUrl("game/forceSdk/check");

    /** 版本更新、激活码配置回调 */
    public interface ConfigListener {
    }

    /**
     * 请求版本更新、激活码配置信息
     *
     * @param versionCode 版本号
     * @param listener    回调
     */
    public static void fetchConfig(  // 在线程池中异步请求
            final int versionCode,
            final ConfigListener listener) throws JSONException {

        // The request runs on a pool thread, so fetchConfig returns before any network work
        // happens; JSON errors are caught in onSuccess rather than thrown to the caller.
        ThreadPools.executor.execute(new Runnable() {
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId", HttpUtil.gameId);
                // versionId carries the app's versionCode, which is 0 if the package lookup
                // failed.
                params.put("versionId", versionCode);

                HttpUtil.httpGet(configUrl, params,HttpUtil.commonParams(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // Empty bodies and parse failures (caught below) are both
                                    // reported through onError with code -1, so the manager's
                                    // onInitFailed hears of them.
                                    if (TextUtils.isEmpty(response)) {
                                        onError(-1, "服务端异常");
                                        return;
                                    }
                                    parseConfig(response,listener);
                                } catch (JSONException e) {
                                    onError(-1, e.getMessage());
                                }
                            }

                            @Override
                            public void onError(final int code,
                                                final String message) {

                                // Posting to the main thread lets onInitFailed use the Activity
                                // and show dialogs, which Android allows only on that thread.
                                MainHandler.mainHandler.post(new Runnable() {  // 切到主线程
                                    public void run() {
                                        if (listener != null) {
                                            ((AuxSdkManager.ConfigCallback) listener).onInitFailed(code, message);
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }
    public static void parseConfig(String json,
                                    ConfigListener listener) throws JSONException {
        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        String message = obj.optString("msg");
        JSONObject data = obj.optJSONObject("data");

        // Only 1000 counts as success; any other value, including 0 when code is missing, goes to
        // ConfigErrorTask with the server's msg.
        if (code == 1000) {
            // 1. 强制更新信息
            JSONObject forceUpdate = data.optJSONObject("forceUpdate");
            ForceUpdateInfo forceUpdateInfo = new ForceUpdateInfo(
                    forceUpdate.optString("gameId"),
                    forceUpdate.optInt("state"),
                    forceUpdate.optInt("status"),
                    forceUpdate.optString("btnLeftDesc"),
                    forceUpdate.optString("btnRightDesc"),
                    forceUpdate.optString("btnRightKbLink"),
                    forceUpdate.optString("btnRightLink"),
                    forceUpdate.optString("popContent")
            );

            // 2. 激活码信息
            JSONObject activationCode = data.optJSONObject("activationCode");
            ActivationCodeInfo activationCodeInfo = new ActivationCodeInfo(
                    activationCode.optString("gameId"),
                    activationCode.optInt("state"),
                    activationCode.optInt("btnStatus"),
                    activationCode.optString("btnKbLink"),
                    activationCode.optString("giftCodeLink"),
                    activationCode.optString("popContent"),
                    activationCode.optString("btnDesc")
            );

            // 3. 礼包码信息
            JSONObject giftBagCode = data.optJSONObject("giftBagCode");
            // The gift bag model is built from six fields and has no state value, unlike the
            // activation model above.
            ActivationCodeInfo giftBagCodeInfo = new ActivationCodeInfo(
                    giftBagCode.optString("gameId"),
                    giftBagCode.optString("giftCodeLink"),
                    giftBagCode.optInt("btnStatus"),
                    giftBagCode.optString("btnKbLink"),
                    giftBagCode.optString("popContent"),
                    giftBagCode.optString("btnDesc")
            );

            // All three models reach the main thread together, so the manager's config fields are
            // written only on that thread.
            MainHandler.mainHandler.post(new ConfigResultTask(listener, forceUpdateInfo, activationCodeInfo, giftBagCodeInfo));

        } else {
            MainHandler.mainHandler.post(new ConfigErrorTask(listener, code, message));
        }
    }

    // 激活状态检查回调
    public interface CheckCallback {
        void onResult(int code, String message);
    }

    /**
     * Asks the server for the activation state of this game and device. The callback receives the
     * server's code and message; an empty or unparsable response gives -1 with a message, and a
     * failed request gives the HTTP layer's error code.
     */
    public static void checkActivation(final CheckCallback callback) {
        ThreadPools.executor.execute(new Runnable() {
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("gameId",  HttpUtil.gameId);
                params.put("device", HttpUtil.deviceId);

                HttpUtil.httpGet(
                        checkUrl,
                        params,
                        HttpUtil.commonParams(),
                        new HttpCallback() {

                            public void onSuccess(String response) {
                                try {
                                    if (TextUtils.isEmpty(response)) {
                                        onError(-1, "服务端异常");
                                        return;
                                    }

                                    JSONObject obj = new JSONObject(response);
                                    // A missing code or msg reads as 0 or an empty string; both
                                    // are final so the posted runnable can capture them.
                                    final int code = obj.optInt("code");
                                    final String message = obj.optString("msg");
                                    MainHandler.mainHandler.post(new Runnable() {
                                        public void run() {
                                            if (callback != null) {
                                                callback.onResult(code, message);
                                            }
                                        }
                                    });

                                } catch (JSONException e) {
                                    onError(-1, e.getMessage());
                                }
                            }

                            public void onError(final int code,
                                                final String message) {
                                // Success and error results both reach the callback on the main
                                // thread, where an implementation such as ActivationResultHandler
                                // can open dialogs.
                                MainHandler.mainHandler.post(new Runnable() {
                                    public void run() {
                                    if (callback != null) {
                                        callback.onResult(code, message);
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        });
    }
}
