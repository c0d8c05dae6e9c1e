/*
 * Static UI helpers: dp-to-pixel rounding, short toasts, turning off the system keyboard for a
 * field, and a process-wide click debounce kept in a static field.
 */
package fcmsdk.internal.core.common.base.util;

import android.content.Context;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Toast;

public class UiUtil {

    public static final long CLICK_INTERVAL = 500L;

    // 上一次响应的点击时间
    public static long lastClickTime;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 只用自定义键盘输入
    public static void disableSystemKeyboard(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 与上一次响应的点击间隔太短时忽略
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet, so the first click passes; a rejected click does not move the
        // timestamp. Clicks at 1000, 1300 and 1600 ms: 1300 is dropped (300 < 500), 1600 is
        // accepted (600).
        if (lastClickTime > 0 && now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
