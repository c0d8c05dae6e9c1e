/*
 * A numeric password field capped at LENGTH characters by a LengthFilter. After every change it
 * reports whether the field is full. inputDigit and deleteLast change the text from code, and
 * their edits reach the same watcher as typed input.
 */
package com.m3839.fcm.sdk.internal.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

// 4 位数字密码输入框，每次变化都通知是否输满
public class PasswordEditText extends EditText {

    public interface OnPasswordFullListener {
        void onPasswordFull(String password);

        void onPasswordIncomplete(String password);
    }

    public static final int LENGTH = 4;

    public OnPasswordFullListener listener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener the text still changes, but nothing is reported.
                if (listener == null) {
                    return;
                }
                // Typing 2, 5 and 8 reports incomplete three times. The fourth digit reports full
                // with "2580", and deleting one character then reports incomplete with "258".
                if (s.length() == LENGTH) {
                    listener.onPasswordFull(s.toString());
                } else {
                    listener.onPasswordIncomplete(s.toString());
                }
            }
        });
    }

    public void setOnPasswordFullListener(OnPasswordFullListener listener) {
        this.listener = listener;
    }

    public void inputDigit(String digit) {
        // A fifth digit is ignored here, so the text does not change and no callback fires.
        if (length() < LENGTH) {
            append(digit);
        }
    }

    public void deleteLast() {
        if (length() > 0) {
            // Removes the range from length - 1 to length, which is the last character. The guard
            // skips empty text.
            getText().delete(length() - 1, length());
        }
    }
}
