/*
 * Keeps ActivityStack's activities list in step with these screens. Each screen adds itself on
 * create and removes itself on destroy.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.os.Bundle;

import fcmsdk.internal.core.common.base.manager.ActivityStack;

// SDK 页面基类：创建时入栈，销毁时出栈
public class HykbBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().activities.add(this);
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().activities.remove(this);
        super.onDestroy();
    }
}
