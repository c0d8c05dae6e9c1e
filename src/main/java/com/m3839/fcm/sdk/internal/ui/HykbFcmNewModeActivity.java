/*
 * The same youth-mode screen, except that when key_fcm_close_all_pre is true it first asks
 * ActivityStack to finish everything on it.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.os.Bundle;

import fcmsdk.internal.core.common.base.manager.ActivityStack;

// 设置密码后打开的青少年模式页面
public class HykbFcmNewModeActivity extends HykbFcmModeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 关闭之前的密码页面
        if (getIntent().getBooleanExtra("key_fcm_close_all_pre", false)) {
            // Runs before super.onCreate, so this activity has not yet added itself to the stack
            // and is not finished along with the rest.
            ActivityStack.getInstance().finishAll();
        }
        super.onCreate(savedInstanceState);
    }
}
