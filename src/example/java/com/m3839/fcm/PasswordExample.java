/*
 * Runs the youth-mode password flow on Robolectric by chaining real activities. next() takes the
 * intent a screen started and builds that activity class from it. typeAndNext() taps keys by their
 * label and lets one second pass on the clock before tapping the confirm button. After the set and
 * confirm screens, the third activity's views are found by resource name, and the stored
 * preferences are read back through PrefsManager.
 */
package com.m3839.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m3839.fcm.sdk.internal.ui.HykbPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fcmsdk.internal.core.common.base.manager.FcmManager;
import fcmsdk.internal.core.common.base.manager.PrefsManager;

// Start of the youth-mode password screen under Robolectric: a game screen starts the youth-mode
// manager and the set_password screen, types 2580 twice on the on-screen keyboard and prints where
// it lands and what was stored.
@RunWith(RobolectricTestRunner.class)
public class PasswordExample {

    /**
     * Requires that from has started an activity with an explicit component. Robolectric takes the
     * intent off its queue, so each started activity is returned once.
     */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // setup() drives the activity through create, start and resume, so the returned
            // screen's views are ready.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For each digit, walks every row of digitKeyboard and clicks the TextView whose label equals
     * it. This matches DigitKeyboard's rows of three Buttons, and a Button is a TextView. For
     * "2580" the keys are found in rows one, two, three and four.
     */
    static void typeAndNext(HykbPasswordActivity screen, String digits) {
        System.out.println("screen: " + screen.titleView.getText() + " (" + screen.action + ")");
        for (char digit : digits.toCharArray()) {
            ViewGroup keyboard = screen.digitKeyboard;
            for (int row = 0; row < keyboard.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    TextView key = (TextView) keys.getChildAt(i);
                    if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
                }
            }
        }
        System.out.println("  typed " + screen.passwordEdit.getText() + ", tapped " + screen.sureButton.getText());
        SystemClock.sleep(1000);
        screen.sureButton.performClick();
    }

    @Test
    public void run() {
        Activity game = Robolectric.setupActivity(Activity.class);
        FcmManager.Holder.INSTANCE.start(game, (code, message) -> System.out.println("game heard: " + code + " " + message));
        // Same arguments as HykbFcmModeActivity's open button: action, title, content, "下一步" and
        // an empty string.
        HykbPasswordActivity.start(game, "set_password", "设置密码", "启动青少年模式，需先设置独立密码", "下一步", "");
        HykbPasswordActivity first = (HykbPasswordActivity) next(game);
        typeAndNext(first, "2580");
        HykbPasswordActivity confirm = (HykbPasswordActivity) next(first);
        typeAndNext(confirm, "2580");
        Activity mode = next(confirm);
        // Runs anything posted to the main thread before the finishing state and the landing
        // screen are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("landed on: " + mode.getClass().getSimpleName() + ", password screens finished: "
                + (first.isFinishing() && confirm.isFinishing()));
        // When HykbFcmModeActivity shows btn_fcm_modify, that screen counts youth mode as open.
        System.out.println("  it says: " + ((TextView) mode.findViewById(mode.getResources().getIdentifier("tv_fcm_state", "id", mode.getPackageName()))).getText()
                + ", offers 修改密码: " + (mode.findViewById(mode.getResources().getIdentifier("btn_fcm_modify", "id", mode.getPackageName())).getVisibility() == View.VISIBLE));
        // fcm_open is the preference HykbFcmModeActivity falls back on when its intent has no
        // key_fcm_is_open extra.
        System.out.println("stored hykb_password: " + PrefsManager.Holder.INSTANCE.get(game, "hykb_password", ""));
        System.out.println("youth mode on: " + PrefsManager.Holder.INSTANCE.get(game, "fcm_open", false));
    }
}
