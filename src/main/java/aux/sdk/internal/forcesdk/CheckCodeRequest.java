/*
 * Submits an activation or gift code to the server on a pool thread and hands the outcome back on
 * the main thread to the CheckCodeCallback stored in the callback field. Successful responses are
 * parsed for code, msg and an optional gift bag name. Empty bodies, JSON errors and HTTP errors
 * all become results with a code and message and no gift name. Each result is wrapped in a
 * CheckCodeResultTask that reads callback only when it runs, so the callback in place at that
 * moment is the one called.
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

// 激活码/礼包码校验请求

public class CheckCodeRequest {
    public static final String checkCodeUrl = HttpUtil.buildUrl("game/forceSdk/checkCode");

    public void checkCode(String code, int type) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("gameId", HttpUtil.gameId);
                params.put("code", code);
                params.put("type", type);
                params.put("device", HttpUtil.deviceId);
                HttpUtil.httpGet(checkCodeUrl, params, HttpUtil.commonParams(),
                        new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // An empty body is routed through onError with code -1, so the
                                    // callback still gets a failure instead of nothing.
                                    if (TextUtils.isEmpty(response)) {
                                        onError(-1, "服务端异常");
                                        return;
                                    }
                                    handleResponse(CheckCodeRequest.this,response);
                                } catch (JSONException e) {
                                    // Malformed JSON is reported the same way, with code -1 and
                                    // the parser's message.
                                    onError(-1, e.getMessage());
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                postResult(CheckCodeRequest.this, code, message, null);
                            }
                        });
            }
        });
    }

    public interface CheckCodeCallback {
        void onCheckCodeResult(int code, String message, String giftbagName);
    }

    public CheckCodeCallback callback;

    /**
     * optInt and optString fall back to 0 and an empty string when a key is missing, so a bare {}
     * yields code 0 with an empty message, and giftbagName stays null when there is no data
     * object.
     */
    public static void handleResponse(CheckCodeRequest owner, String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // 返回结果
        int code = obj.optInt("code");
        // 返回结果表述
        String message = obj.optString("msg");
        String giftbagName = null;
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            giftbagName = data.optString("giftbag_name");
        }
        // Posting to the main thread lets the callback show UI or touch the game directly.
        MainHandler.mainHandler.post(new CheckCodeResultTask(owner,code,message,giftbagName));
    }

    public static void postResult(CheckCodeRequest owner,
                                   int code,
                                   String message,
                                   String giftbagName) {
        MainHandler.mainHandler.post(new CheckCodeResultTask(
                owner, code, message, null));
    }
}
