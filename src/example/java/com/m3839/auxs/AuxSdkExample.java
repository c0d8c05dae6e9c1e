/*
 * Runs the aux SDK from start to finish on Robolectric. The test gives the package
 * com.vellalia.checkpermissions versionCode 1 and starts GameActivity, which calls HykbAuxSdk.init
 * from onCreate. It then looks up the update dialog by fragment tag and dismisses it.
 * checkActivation and showGiftDialog each leave a code dialog under the tag
 * "com.hykb.aux.sdk:code", which submit() fills in and confirms. settle() runs after every step so
 * that background work and main-thread callbacks finish before anything is read.
 */
package com.m3839.auxs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.m3839.auxs.ui.HykbCheckCodeDialogFragment;
import com.m3839.auxs.ui.HykbUpdateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.ThreadPools;

// Start of the aux SDK under Robolectric, against the stand-in server (stubs/AuxSdkServer.java) that
// -Daux.sdk.baseUrl points at: a game screen of version 1 starts the SDK as game 1001, asks for
// activation, then redeems a gift code twice.
@RunWith(RobolectricTestRunner.class)
public class AuxSdkExample {

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            HykbAuxSdk.init(this, "1001", (code, message) -> System.out.println("onInitFinish: " + code + " " + message));
        }
    }

    /**
     * Sleeps 200 ms and idles the main looper until ThreadPools.executor has no active task. The
     * do-while makes at least one pass even if no task has started yet. The last idle runs
     * whatever the final task posted after the count was checked.
     */
    static void settle() throws InterruptedException {
        do {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } while (ThreadPools.executor.getActiveCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click goes through the confirm listener set in HykbBaseCodeDialogFragment. settle()
     * comes before errorView is read so that any result posted from background work is already
     * applied.
     */
    static void submit(HykbCheckCodeDialogFragment dialog, String code) throws InterruptedException {
        dialog.codeEdit.setText(code);
        System.out.println("typed " + code + ", tapped " + dialog.confirmButton.getText());
        dialog.confirmButton.performClick();
        settle();
        System.out.println("dialog error line: " + dialog.errorView.getText());
    }

    @Test
    public void run() throws Exception {
        // Set before setupActivity, because init already runs inside GameActivity.onCreate.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.vellalia.checkpermissions").versionCode = 1;
        Activity game = Robolectric.setupActivity(GameActivity.class);
        settle();
        // findFragmentByTag returns null when no fragment with this tag was added, hence the null
        // check before the dialog is used.
        HykbUpdateDialogFragment update = (HykbUpdateDialogFragment) game.getFragmentManager().findFragmentByTag("com.hykb.aux.sdk:update");
        System.out.println("update dialog shows: " + (update != null && update.isAdded()));
        if (update != null) {
            System.out.println("  " + update.contentView.getText() + " [" + update.negativeButton.getText() + "] [" + update.positiveButton.getText() + "]");
            update.negativeButton.performClick();
        }

        HykbAuxSdk.checkActivation((code, message) -> System.out.println("activation listener: " + code + " " + message));
        settle();
        HykbCheckCodeDialogFragment dialog = (HykbCheckCodeDialogFragment) game.getFragmentManager().findFragmentByTag("com.hykb.aux.sdk:code");
        System.out.println("activation dialog: " + dialog.titleView.getText());
        submit(dialog, "TRYME123");
        // Both dialogs use the same tag, so this one is dismissed before showGiftDialog to let the
        // later lookup find the gift dialog.
        dialog.dismiss();

        HykbAuxSdk.showGiftDialog((code, message, name) -> System.out.println("gift listener: " + code + " " + message + " " + name));
        settle();
        dialog = (HykbCheckCodeDialogFragment) game.getFragmentManager().findFragmentByTag("com.hykb.aux.sdk:code");
        System.out.println("gift dialog: " + dialog.titleView.getText());
        // The same gift code is sent twice on one dialog, and the error line is printed after each
        // try.
        submit(dialog, "NEWBIE2026");
        submit(dialog, "NEWBIE2026");
    }
}
