/*
 * Dialog that takes an activation code or a gift code, chosen by the code_type argument (2 means
 * gift, any other value means activation), and shows the outcome of a CheckCodeRequest.
 * readArguments must run before updateViews, which reads codeContent and creates the request with
 * this fragment as its callback. onCheckCodeResult treats 100 as success and passes the result to
 * AuxSdkManager; it shows the message in errorView for 117 and for every other code.
 */
package com.m3839.auxs.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.m3839.auxs.common.base.HykbBaseCodeDialogFragment;

import app.http.HttpUtil;
import aux.sdk.internal.AuxSdkManager;
import aux.sdk.internal.forcesdk.CheckCodeRequest;
import aux.sdk.internal.forcesdk.model.ActivationCodeInfo;

public class HykbCheckCodeDialogFragment extends HykbBaseCodeDialogFragment
        implements CheckCodeRequest.CheckCodeCallback {

    public int codeType;

    public ActivationCodeInfo codeContent;

    public CheckCodeRequest checkCodeRequest;

    @Override
    public void readArguments() {
        // Both arguments are read here and used by updateViews, so this has to run first;
        // codeContent supplies the title, the button text and the link.
        codeContent = getArguments().getParcelable("code_content");
        codeType = getArguments().getInt("code_type");
    }

    @Override
    public void updateViews() {
        titleView.setText(codeContent.popContent);
        // btnStatus 1 shows the link text; any other value hides it but keeps its space, because
        // the view is INVISIBLE rather than GONE.
        if (codeContent.btnStatus == 1) {
            linkView.setText(codeContent.btnDesc);
            linkView.setVisibility(View.VISIBLE);
        } else {
            linkView.setVisibility(View.INVISIBLE);
        }
        if (codeType == 2) {
            giftView.setVisibility(View.VISIBLE);
            confirmButton.setText("兑换");
            codeEdit.setHint("请输入礼包码");
        }else {
            giftView.setVisibility(View.GONE);
            confirmButton.setText("激活");
            codeEdit.setHint("请输入激活码");
        }

        // The request is created here, so a check can start only after updateViews has run; its
        // results come back to onCheckCodeResult.
        checkCodeRequest = new CheckCodeRequest();
        checkCodeRequest.callback = this;
    }

    public final void openLink() {
        String url;
        if (!TextUtils.isEmpty(codeContent.giftCodeLink) && (codeContent.giftCodeLink.startsWith("http://") || codeContent.giftCodeLink.startsWith("https://"))) {
            url = codeContent.giftCodeLink;
        } else {
            url = "http://www.gamecenter.example";
        }
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        it.setData(uri);
        getActivity().startActivity(it);
    }

    @Override
    public void onCheckCodeResult(int code, String message, String giftbagName) {
        // On success (100) with an activation code (type 1), a true activation flag is committed
        // to the hykb_aux prefs file, whose name is suffixed with HttpUtil.cacheSuffix. The result
        // then goes to AuxSdkManager. Only the activation dialog closes; a gift dialog stays open.
        if (code == 100) {
            if (codeType == 1 && getActivity() != null) {
                SharedPreferences cache = getActivity().getSharedPreferences("hykb_aux" + HttpUtil.cacheSuffix, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cache.edit();
                editor.putBoolean("activation", true);
                editor.commit();
            }

            errorView.setVisibility(View.INVISIBLE);
            AuxSdkManager.InstanceHolder.instance.dispatchResult(codeType, code, message, giftbagName);

            if (codeType == 1) {
                dismiss();
            }
        } else if (code == 117) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);

            if (codeType == 1) {
                dismiss();
                AuxSdkManager.InstanceHolder.instance.dispatchResult(codeType, code, message, "");
            }
        } else {
            // Any other code only shows the message and leaves the dialog open for another try.
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        }
    }
}
