/*
 * Base for the SDK dialogs. onCreateView inflates the layout named by getLayoutName, then calls
 * readArguments, findViews, updateViews and setListeners in that fixed order.
 */
package com.m3839.auxs.common.base;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.http.HttpUtil;

// SDK 弹窗基类：按名字加载布局，再依次读取参数、查找控件、更新界面、设置监听
public abstract class HykbBaseDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(HttpUtil.getLayoutId(getActivity(), getLayoutName()), container, false);
        // updateViews and setListeners run after findViews, so subclasses can use the view fields
        // it sets.
        readArguments();
        findViews(view);
        updateViews();
        setListeners();
        return view;
    }

    public abstract String getLayoutName();

    public abstract void readArguments();

    public abstract void findViews(View view);

    public abstract void updateViews();

    public abstract void setListeners();
}
