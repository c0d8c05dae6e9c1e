/*
 * Delivers a failed config result on the main thread by handing the code and message to the
 * manager's onInitFailed; parseConfig posts it for any code other than 1000.
 */
package aux.sdk.internal.forcesdk;

import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.forcesdk.ForceSdkClient.ConfigListener;

/**
 * 主线程分发错误
 */
public final class ConfigErrorTask implements Runnable {

    public final ConfigListener listener;
    public final int code;
    public final String message;

    public ConfigErrorTask(ConfigListener listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener has to be an AuxSdkManager.ConfigCallback, like the one created in init,
        // for this cast to succeed.
        if (listener != null) {
            ((AuxSdkManager.ConfigCallback) listener).onInitFailed(code, message);
        }
    }
}
