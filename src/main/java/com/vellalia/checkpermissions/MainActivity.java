/*
 * Activity that asks for the SEND_SMS permission through the platform compat request as soon as it
 * is created, and again through PermissionsUtil on each button tap, logging whichever listener
 * callback reports the outcome.
 */
package com.vellalia.checkpermissions;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;

import com.vellalia.acp.PermissionListener;
import com.vellalia.acp.PermissionsUtil;

public class MainActivity extends Activity {

    private Activity activity;
    /**
     * Only the startup request in onCreate uses this array; requestPermission builds its own array
     * holding the same permission.
     */
    private String[] permissions = new String[]{Manifest.permission.SEND_SMS};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // 64 is the request code the platform returns with this request's result.
        ActivityCompat.requestPermissions(this, permissions, 64);
        findViewById(R.id.btn_checkAcp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });
    }

    protected void requestPermission() {
        // Each tap creates a fresh listener; both callbacks only write an error-level log line
        // under the tag "bill".
        PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(String[] permission) {
                    Log.e("bill", "============permissionGranted=========");
                }
                @Override
                public void permissionDenied(String[] permission) {
                    Log.e("bill", "============permissionDenied=========");
                }
            };
        PermissionsUtil.requestPermission(this, permissionListener, new String[]{Manifest.permission.SEND_SMS},false,null);
    }
}
