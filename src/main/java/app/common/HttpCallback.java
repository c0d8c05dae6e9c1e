/*
 * Callback pair through which HttpUtil.httpGet reports either a response body or an error code
 * with a message.
 */
package app.common;

public interface HttpCallback {

    void onSuccess(String result);

    void onError(int errorCode, String message);
}
