/*
 * A screen without a layout that, on create, requests the permissions in its "permissions" extra
 * with request code 1. It collects the denied ones and reports to the listener that
 * PermissionsUtil left in its static field. The field is cleared before the listener is called,
 * and the screen finishes afterwards.
 */
package com.vellalia.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for PermissionsUtil, so that the caller needs no onRequestPermissionsResult.
 */
public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        PermissionListener listener = PermissionsUtil.listener;
        PermissionsUtil.listener = null;
        // On success the whole requested array is passed. On failure only the denied subset is
        // passed: asking for A and B with B refused reports [B].
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
        } else {
            String tip = getIntent().getStringExtra("tip");
            if (getIntent().getBooleanExtra("showTip", false)) {
                Toast.makeText(this, tip != null ? tip : "缺少必要权限", Toast.LENGTH_LONG).show();
            }
            listener.permissionDenied(denied.toArray(new String[0]));
        }
        finish();
    }
}
