/*
 * Network-unavailable prompt whose two buttons decide how startup continues. Cancel dismisses the
 * dialog and reports 2001 with "Exit Game" through AuxSdkManager.notifyInitFinish. Confirm
 * dismisses the dialog and calls AuxSdkManager.init again to retry.
 */
package com.m3839.auxs.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m3839.auxs.common.base.HykbBaseDialogFragment;

import app.http.HttpUtil;
import aux.sdk.internal.AuxSdkManager;

public class HykbTipDialogFragment extends HykbBaseDialogFragment {

    public TextView titleView;
    public TextView contentView;
    public Button negativeButton;
    public Button positiveButton;

    @Override
    public void readArguments() {}

    @Override
    public void findViews(View view) {
        // View ids are resolved by name at runtime through HttpUtil.getIdResId, so the hykb_tip
        // layout must define all four of these ids.
        titleView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_tip_title"));
        contentView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_tip_content"));
        negativeButton = view.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_negative"));
        positiveButton = view.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_positive"));
    }

    @Override
    public void updateViews() {
        titleView.setText("网络提示");
        contentView.setText("当前网络不可用，请检查设备联网状态后重试。");

        negativeButton.setText("取消");
        positiveButton.setText("确定");
    }

    @Override
    public void setListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AuxSdkManager.InstanceHolder.instance.notifyInitFinish(2001, "Exit Game");
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AuxSdkManager.InstanceHolder.instance.init();
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "hykb_tip";
    }
}
