/*
 * Drives MainActivity under Robolectric to check how it handles the SEND_SMS permission. On start
 * it requests the permission itself with request code 64. Its button either logs a grant at once
 * or starts PermissionsActivity, and a denial given there ends up logged. Outcomes are read from
 * log lines under the tag bill through lastBillLog, so the tests depend on those exact messages.
 */
package com.vellalia.checkpermissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vellalia.acp.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the expected permission array, compared element by element against each request.
     */
    static final String[] SMS = {Manifest.permission.SEND_SMS};

    @Test
    public void opensAskingForSendSms() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(64, request.requestCode);
        assertArrayEquals(SMS, request.requestedPermissions);
    }

    @Test
    public void buttonReportsGrantedAtOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Granting through the shadow before the click lets the check succeed at once, so the
        // grant message is logged without any further request.
        shadowOf(activity).grantPermissions(Manifest.permission.SEND_SMS);
        activity.findViewById(R.id.btn_checkAcp).performClick();
        assertEquals("============permissionGranted=========", lastBillLog());
    }

    @Test
    public void buttonAsksAgainAndHearsDenial() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_checkAcp).performClick();
        // The Intent that MainActivity started is replayed into a new PermissionsActivity, which
        // requests the permission during setup.
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(SMS, request.requestedPermissions);
        // Robolectric shows no dialog, so the denial is delivered by calling the result callback
        // directly with the request code that was actually used.
        asking.onRequestPermissionsResult(request.requestCode, SMS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("============permissionDenied=========", lastBillLog());
    }

    /**
     * Returns the message of the newest log entry under the tag bill, or null when nothing was
     * logged. The loop overwrites msg on each pass, so the last entry wins.
     */
    static String lastBillLog() {
        String msg = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bill")) msg = item.msg;
        return msg;
    }
}
