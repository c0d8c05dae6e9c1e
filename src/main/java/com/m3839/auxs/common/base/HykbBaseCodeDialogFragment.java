/*
 * Wires the code-entry dialog. findViews resolves the views of the hykb_check_code layout by
 * resource name. setListeners makes confirm submit the trimmed input with the fragment's codeType,
 * makes the link call openLink, and gives the input field a popup keyboard. setListeners casts
 * this to HykbCheckCodeDialogFragment, so it works only for that subclass.
 */
package com.m3839.auxs.common.base;

import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;

import app.common.AlphanumericFilter;
import app.http.HttpUtil;
import app.popup.KeyboardPopupHelper;

// 激活码 / 礼包码输入弹窗基类
public abstract class HykbBaseCodeDialogFragment extends HykbBaseDialogFragment {

    public TextView titleView;
    public TextView linkView;
    public TextView giftView;
    public Button confirmButton;
    public EditText codeEdit;
    public TextView errorView;
    public KeyboardPopupHelper keyboardHelper;

    @Override
    public String getLayoutName() {
        return "hykb_check_code";
    }

    @Override
    public void findViews(View view) {
        titleView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_code_title"));
        linkView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_code_link"));
        giftView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_code_gift"));
        confirmButton = view.findViewById(HttpUtil.getIdResId(getActivity(), "btn_code_confirm"));
        codeEdit = view.findViewById(HttpUtil.getIdResId(getActivity(), "et_code"));
        errorView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_code_error"));
    }

    @Override
    public void setListeners() {
        final HykbCheckCodeDialogFragment fragment = (HykbCheckCodeDialogFragment) this;
        // trim drops surrounding spaces, so "  ABC " is sent as "ABC" and blank input is sent as
        // "".
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交激活码 / 礼包码
                fragment.checkCodeRequest.checkCode(codeEdit.getText().toString().trim(), fragment.codeType);
            }
        });
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openLink();
            }
        });

        // 输入框只收字母、数字，点击时弹出输入浮窗，浮窗的输入同步到输入框
        codeEdit.setFilters(new InputFilter[]{new AlphanumericFilter()});
        // Without focus, a tap reaches the click listener below instead of raising the system
        // keyboard. Text arrives only through the popup.
        codeEdit.setFocusable(false);
        keyboardHelper = new KeyboardPopupHelper(getActivity());
        // Set before any tap, so the popup already has its target the first time it opens.
        keyboardHelper.popup.targetEdit = codeEdit;
        codeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchored to the activity's decor view at the bottom with zero offsets.
                keyboardHelper.popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                keyboardHelper.popup.showKeyboard();
            }
        });
    }
}
