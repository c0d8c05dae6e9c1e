/*
 * Update prompt driven by the ForceUpdateInfo passed as the update_content argument. The left
 * button ends the flow through AuxSdkManager.notifyInitFinish, reporting 2001 when status is 2 and
 * 2002 otherwise. The right button opens btnRightKbLink when that link is non-empty and
 * HttpUtil.isAppVersionOk passes. It falls back to openDownloadLink when either check fails or
 * when starting that link throws.
 */
package com.m3839.auxs.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m3839.auxs.common.base.HykbBaseDialogFragment;

import app.http.HttpUtil;
import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.forcesdk.model.ForceUpdateInfo;

public class HykbUpdateDialogFragment extends HykbBaseDialogFragment {

    public TextView contentView;
    public Button negativeButton;
    public Button positiveButton;

    public ForceUpdateInfo updateInfo;

    @Override
    public void readArguments() {
        // The returned value may be null; updateViews checks for that before filling the texts.
        updateInfo = getArguments().getParcelable("update_content");
    }

    @Override
    public void findViews(View view) {
        contentView = view.findViewById(HttpUtil.getIdResId(getActivity(), "tv_tip_content"));
        negativeButton = view.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_negative"));
        positiveButton = view.findViewById(HttpUtil.getIdResId(getActivity(), "dlg_btn_positive"));
    }

    @Override
    public void updateViews() {
        // Without the argument, the texts defined in the layout stay as they are.
        if (updateInfo != null) {
            contentView.setText(updateInfo.popContent);

            negativeButton.setText(updateInfo.btnLeftDesc);
            positiveButton.setText(updateInfo.btnRightDesc);
        }
    }

    @Override
    public void setListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 reports 2001 ("Exit Game") and any other status reports 2002. In this
                // branch dismiss runs before the notification; in the other branch it runs after.
                if (updateInfo.status == 2) {
                    dismiss();
                    AuxSdkManager.InstanceHolder.instance.notifyInitFinish(2001, "Exit Game");
                } else {
                    AuxSdkManager.InstanceHolder.instance.notifyInitFinish(2002, "dialog close");
                    dismiss();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The Kb link is skipped when it is empty or the installed app version check
                // fails; otherwise an exception from starting it also falls back to the download
                // link.
                if (TextUtils.isEmpty(updateInfo.btnRightKbLink) || !HttpUtil.isAppVersionOk(getActivity())) {
                    openDownloadLink(HykbUpdateDialogFragment.this);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(updateInfo.btnRightKbLink));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        openDownloadLink(HykbUpdateDialogFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "hykb_update_tip";
    }

    public static void openDownloadLink(HykbUpdateDialogFragment fragment) {
        String downloadLink;
        if(TextUtils.isEmpty(fragment.updateInfo.btnRightLink) || !(fragment.updateInfo.btnRightLink.startsWith("http://") || fragment.updateInfo.btnRightLink.startsWith("https://"))){
            downloadLink = "http://www.gamecenter.example";
        } else {
            downloadLink =fragment.updateInfo.btnRightLink;
        }
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(downloadLink);
        it.setData(uri);
        fragment.getActivity().startActivity(it);
    }
}
