/*
 * Shows whether youth mode is on and offers the matching actions. The key_fcm_is_open extra
 * decides, and the stored fcm_open preference is used when the extra is absent. Either the open
 * button or the modify and close pair is visible. Each button opens HykbPasswordActivity with its
 * own action and texts.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fcmsdk.internal.core.common.base.manager.PrefsManager;
import fcmsdk.support.ui.view.ViewFinder;

// 青少年模式页面：开启时可修改密码、关闭青少年模式，未开启时可开启
public class HykbFcmModeActivity extends HykbBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("hykb_activity_fcm_mode", "layout", getPackageName()));

        // For example, with no extra and fcm_open stored as true, isOpen is true, so modify and
        // close show and open is GONE.
        boolean isOpen = getIntent().getBooleanExtra("key_fcm_is_open",
                (Boolean) PrefsManager.Holder.INSTANCE.get(this, "fcm_open", false));
        TextView stateView = (TextView) ViewFinder.findView(this, getResources(), "tv_fcm_state", "id");
        stateView.setText(isOpen ? "青少年模式已开启" : "青少年模式未开启");

        bindButton("btn_fcm_open", !isOpen, "set_password", "设置密码", "启动青少年模式，需先设置独立密码");
        bindButton("btn_fcm_modify", isOpen, "modify_password", "修改密码", "请输入当前密码");
        bindButton("btn_fcm_close", isOpen, "close_fcm", "关闭青少年模式", "请输入密码确认");
    }

    /**
     * Every button passes "下一步" and an empty last argument. Only the action, title and content
     * differ between them.
     */
    public void bindButton(String name, boolean visible, final String action, final String title, final String content) {
        View button = ViewFinder.findView(this, getResources(), name, "id");
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HykbPasswordActivity.start(HykbFcmModeActivity.this, action, title, content, "下一步", "");
            }
        });
    }
}
