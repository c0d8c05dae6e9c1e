/*
 * A vertical LinearLayout that builds its own twelve Buttons in rows of three. Every tap, and
 * every hardware digit or delete key, goes through onKeyClick to one listener. onKeyClick tells
 * keys apart by label: "删除" deletes, "隐藏" hides the keyboard and then notifies, and any other
 * label is passed on as a digit.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// 数字键盘：1-9、隐藏、0、删除
public class DigitKeyboard extends LinearLayout {

    public interface OnDigitKeyboardClickListener {
        void onDigitClick(String digit);

        void onDeleteClick();

        void onKeyboardHide();
    }

    public static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "隐藏", "0", "删除"};

    public OnDigitKeyboardClickListener listener;

    public DigitKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9, so the rows read 1 2 3 / 4 5 6 / 7 8 9 / 隐藏 0
            // 删除. i = 0 creates the first row, so row is set before addView.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyClick(key);
                }
            });
            // Width 0 with weight 1 splits each row equally among its three keys.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnDigitKeyboardClickListener(OnDigitKeyboardClickListener listener) {
        this.listener = listener;
    }

    public void onKeyClick(String key) {
        // With no listener set, taps do nothing, not even the hide key, because this return comes
        // before setVisibility.
        if (listener == null) {
            return;
        }
        if ("删除".equals(key)) {
            listener.onDeleteClick();
        } else if ("隐藏".equals(key)) {
            setVisibility(GONE);
            listener.onKeyboardHide();
        } else {
            listener.onDigitClick(key);
        }
    }

    /**
     * 处理实体键盘：数字键输入，删除键删除
     *
     * @return 是否处理了该按键
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting KEYCODE_0 gives the digit:
            // KEYCODE_7 gives "7".
            onKeyClick(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            onKeyClick("删除");
            return true;
        }
        return false;
    }
}
