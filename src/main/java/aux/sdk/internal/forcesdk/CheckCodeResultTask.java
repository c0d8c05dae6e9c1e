/*
 * Carries one code-check result to the main thread and, when run, passes it to the request's
 * callback, dropping it if no callback is set.
 */
package aux.sdk.internal.forcesdk;

public class CheckCodeResultTask implements Runnable {

    public final CheckCodeRequest owner;
    public final int code;
    public final String message;
    public final String giftbagName;

    public CheckCodeResultTask(CheckCodeRequest owner,
                        int code,
                        String message,
                        String giftbagName) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.giftbagName = giftbagName;
    }

    @Override
    public void run() {
        // owner.callback is read when the task runs, not when it is posted.
        if (owner.callback != null) {
            owner.callback.onCheckCodeResult(code, message, giftbagName);
        }
    }
}
