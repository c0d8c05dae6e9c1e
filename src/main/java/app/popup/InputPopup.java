/*
 * Bottom popup with a text box whose trimmed contents are copied into targetEdit as the user
 * types. It also fills targetEdit on the send key or the send button, and can paste clipboard text
 * stripped to ASCII letters and digits. Views are looked up by resource name through HttpUtil, so
 * the "hykb_widget_float_pop" layout and its btn_send, btn_paste and edit_input ids must exist in
 * the host package. Callers set targetEdit after construction, and until then every fill is
 * skipped.
 */
package app.popup;

import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.http.HttpUtil;

public class InputPopup extends PopupWindow {

    /**
     * Read only in the constructor.
     */
    public boolean autoShowKeyboard = false;

    public EditText inputEdit;

    /**
     * The field the popup writes into. While it is null, fillTarget does nothing.
     */
    public EditText targetEdit;

    public Context context;
    public View contentView;

    public InputPopup(Context context) {
        super();
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is found by name at runtime. If it is absent, getLayoutId returns 0 and
        // inflation fails.
        contentView = inflater.inflate(HttpUtil.getLayoutId(context, "hykb_widget_float_pop"), null);
        setContentView(contentView);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusability lets the EditText receive keyboard input. The translucent black background
        // makes the popup's own background visible.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
        bindViews();

        // Field initializers run before this line, so the value checked here is the initializer's.
        if (autoShowKeyboard) showKeyboard();
    }

    public final void bindViews() {
        // An id that does not resolve gives 0, and findViewById then returns null. That makes the
        // listener setup below throw.
        Button btnSend = contentView.findViewById(HttpUtil.getIdResId(context, "btn_send"));
        Button btnPaste = contentView.findViewById(HttpUtil.getIdResId(context, "btn_paste"));

        inputEdit = contentView.findViewById(HttpUtil.getIdResId(context, "edit_input"));
        // Plain single-line text, with no fullscreen extract editor in landscape.
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Mirrors the trimmed text into targetEdit on every change, so targetEdit stays in
                // sync before any send.
                String name = inputEdit.getText().toString().trim();
                fillTarget(InputPopup.this, name);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or a hardware Enter key. The event is consumed even
                // when the text is blank, and in that case the popup stays open.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                        String name = inputEdit.getText().toString().trim();
                        fillTarget(InputPopup.this, name);
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    String name = inputEdit.getText().toString().trim();
                    fillTarget(InputPopup.this, name);
                } else {
                    // A blank input clears targetEdit, and the popup closes either way.
                    fillTarget(InputPopup.this, "");
                }

                dismiss();
            }
        });

        btnPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = "";
                // Before API 11 only the legacy text clipboard exists. Newer versions read the
                // first item of the primary clip.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { //处理Android 版本差异
                    ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null && clip.hasText()) name = clip.getText().toString();
                } else {
                    android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clip != null && clip.hasPrimaryClip()) {//处理类型差异
                        ClipData clipData = clip.getPrimaryClip();
                        ClipData.Item item = clipData.getItemAt(0);
                        CharSequence text = item.getText();
                        if (!TextUtils.isEmpty(text)) name = text.toString();
                    }
                }

                // keep only digits and ASCII letters
                if (name.length() >= 1) {
                    char[] str = name.toCharArray();
                    char[] newName = new char[str.length];
                    int index = 0;
                    for (int i = 0; i < str.length; i++) {
                        if (str[i] >= '0' && str[i] <= '9' ) {
                            newName[index++] = str[i];
                            continue;
                        }
                        if (str[i] >= 'A' && str[i] <= 'Z' ) {
                            newName[index++] = str[i];
                            continue;
                        }
                        if (str[i] >= 'a' && str[i] <= 'z' ) {
                            newName[index++] = str[i];
                            continue;
                        }
                    }
                    name = String.valueOf(newName).trim();
                }

                if (!TextUtils.isEmpty(name)) {
                    // setText fires the TextWatcher, so targetEdit receives the pasted value too,
                    // and the cursor moves to the end. A paste that leaves nothing keeps the
                    // current input.
                    InputPopup.this.inputEdit.setText(name);
                    InputPopup.this.inputEdit.setSelection(name.length());
                }
            }
        });
    }

    public void showKeyboard() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // with a looper, normally the UI thread.
        Handler mHandler = new Handler();
        if (inputEdit != null) {
            inputEdit.setFocusable(true);
            inputEdit.requestFocus();
        }
        // The 100 ms delay lets focus settle before the soft keyboard is requested. Any failure is
        // silently ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) InputPopup.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.showSoftInput(inputEdit, 0);
                } catch (Exception ignored) {
                }
            }
        }, 100L);
    }

    public static void fillTarget(InputPopup popup, String name) {
        if (popup.targetEdit != null) popup.targetEdit.setText(name);
    }
}
