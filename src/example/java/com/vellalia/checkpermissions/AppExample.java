/*
 * Opens MainActivity on Robolectric and prints its title, the permission request it made while
 * opening, and the label of btn_checkAcp.
 */
package com.vellalia.checkpermissions;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

// Start of the app under Robolectric: opens MainActivity and prints its screen.
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Robolectric returns null here if the activity asked for no permissions, so the print
        // below expects MainActivity to request them during setup.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("screen: " + activity.getTitle());
        System.out.println("asked on open: " + String.join(",", request.requestedPermissions) + " code " + request.requestCode);
        System.out.println("button: " + ((Button) activity.findViewById(R.id.btn_checkAcp)).getText());
    }
}
