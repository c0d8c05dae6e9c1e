package com.vellalia.acp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsUtil {

    /**
     * Waits for the answer of the PermissionsActivity that is asking the system.
     */
    public static PermissionListener listener;

    /**
     * Reports at once when every permission is granted; otherwise asks the system through
     * PermissionsActivity, which tells the listener when the user answers.
     */
    public static void requestPermission(Context context, PermissionListener listener, String[] permissions,
                                         boolean showTip, String tip) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissionsUtil.listener = listener;
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("showTip", showTip);
        intent.putExtra("tip", tip);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
