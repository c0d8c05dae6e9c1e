/*
 * Holds one shared Handler bound to the main looper, so code on any thread can post work to the UI
 * thread.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
