/*
 * Creates an InputPopup for an activity and watches the window's global layout to tell when the
 * soft keyboard goes away. The popup is built before the listener is registered, so the listener
 * always finds it. The first layout pass only records a baseline height. After that, a change to a
 * non-positive height dismisses the popup.
 */
package app.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class KeyboardPopupHelper {
    public InputPopup popup;
    public int previousHeight = -1;
    public int currentHeight = -1;

    /**
     * The call order matters: setupPopup assigns popup before any layout callback can use it.
     */
    public KeyboardPopupHelper(Activity ctx) {
        setupPopup(ctx);
        watchLayout(ctx);
    }

    public final void watchLayout(final Activity ctx) {
        final View decorView =ctx.getWindow().getDecorView();
        final View contentView = ctx.findViewById(android.R.id.content);

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                ctx.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int myHeight = contentView.getHeight();
                // The content height minus the visible frame's bottom edge. For example, 1800 -
                // 1920 = -120 with no keyboard, and 1800 - 1100 = 700 when a keyboard covers the
                // lower screen. A positive value therefore means the keyboard is up.
                currentHeight = myHeight - r.bottom;
                Log.i("KeyboardPopup", ",mNowh = " + currentHeight + ",r.bottom = " + r.bottom + ",myHeight = " + myHeight);

                // Skips the first pass and passes with no change in height, so only a transition
                // acts.
                if (previousHeight != -1 &&
                        currentHeight != previousHeight) {
                    // layout has changed
                    if (currentHeight > 0) {//软键盘弹出
                    } else {//软键盘缩回
                        if (popup != null) popup.dismiss();
                    }

                }
                // Updated on every pass, so the next comparison is against the latest height.
                previousHeight = currentHeight;
            }
        });
    }

    public final void setupPopup(Activity ctx) {
        popup = new InputPopup(ctx);
        // The popup stays above the keyboard and resizes with it. A touch outside dismisses it.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
