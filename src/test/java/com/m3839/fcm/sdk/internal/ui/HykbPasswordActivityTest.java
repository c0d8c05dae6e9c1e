/*
 * Robolectric tests for the youth-mode password screens. Each test starts FcmManager with a plain
 * game Activity and a listener appending to heard, opens HykbPasswordActivity for an action
 * string, and follows started intents with next to build each following screen. submit taps digit
 * keys on the on-screen keyboard, then presses the next-step button after a one-second sleep, so
 * the press is more than 500 ms after any earlier accepted click. Results are checked through
 * PrefsManager, toasts, finishing flags and the ActivityStack.
 */
package com.m3839.fcm.sdk.internal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fcmsdk.internal.core.common.base.manager.ActivityStack;
import fcmsdk.internal.core.common.base.manager.FcmManager;
import fcmsdk.internal.core.common.base.manager.PrefsManager;
import fcmsdk.internal.core.common.base.manager.ProcessCache;
import fcmsdk.internal.core.common.base.util.UiUtil;

@RunWith(RobolectricTestRunner.class)
public class HykbPasswordActivityTest {
    final PrefsManager prefs = PrefsManager.Holder.INSTANCE;
    final List<String> heard = new ArrayList<>();
    Activity game;

    @Before
    public void setUp() {
        // The singletons outlive each test, so the stack and the debounce timestamp are reset; 0
        // lets the first click through.
        ActivityStack.getInstance().activities.clear();
        UiUtil.lastClickTime = 0L;
        game = Robolectric.setupActivity(Activity.class);
        FcmManager.Holder.INSTANCE.start(game, (code, message) -> heard.add(code + " " + message));
    }

    <T extends Activity> T next(Activity from) throws Exception {
        // The component class name of the started intent picks the Activity type, which is built
        // and set up with that same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    HykbPasswordActivity open(String action) throws Exception {
        HykbPasswordActivity.start(game, action, "标题", "内容", "下一步", "");
        return next(game);
    }

    /**
     * Scans each row of the keyboard view and clicks every key whose label equals text.
     */
    static void key(ViewGroup keyboard, String text) {
        for (int row = 0; row < keyboard.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) keyboard.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (((TextView) keys.getChildAt(i)).getText().toString().equals(text)) keys.getChildAt(i).performClick();
            }
        }
    }

    static HykbPasswordActivity submit(HykbPasswordActivity screen, String digits) {
        for (char digit : digits.toCharArray()) key(screen.digitKeyboard, String.valueOf(digit));
        SystemClock.sleep(1000);
        screen.sureButton.performClick();
        return screen;
    }

    /**
     * The first entry leads to a confirm_password screen; a mismatching second entry shows a toast
     * and clears the field.
     */
    @Test
    public void setPassword() throws Exception {
        HykbPasswordActivity first = submit(open("set_password"), "1234");
        HykbPasswordActivity confirm = next(first);
        assertEquals("confirm_password", confirm.action);
        submit(confirm, "4321");
        assertEquals("与第一次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", confirm.passwordEdit.getText().toString());
        submit(confirm, "1234");
        // A matching entry stores the password, sets fcm_open, and starts the new-mode screen with
        // key_fcm_new and key_fcm_is_open both true.
        assertEquals("1234", prefs.get(game, "hykb_password", ""));
        assertEquals(true, prefs.get(game, "fcm_open", false));
        Intent intent = shadowOf(confirm).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("key_fcm_new", false) && intent.getBooleanExtra("key_fcm_is_open", false));
        HykbFcmNewModeActivity mode = next(confirm);
        // Both password screens finish, and the new-mode screen shows the close button, not the
        // open one.
        assertTrue(first.isFinishing() && confirm.isFinishing());
        assertEquals(View.VISIBLE, mode.findViewById(id(mode, "btn_fcm_close")).getVisibility());
        assertEquals(View.GONE, mode.findViewById(id(mode, "btn_fcm_open")).getVisibility());
        // One minute of main-looper time fires the first ProcessManager tick, adding 60000 ms to
        // today's key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(60 * 1000L, prefs.get(game, ProcessCache.Holder.INSTANCE.getTimeKey(), 0L));
    }

    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Changing takes three screens: the current password, which must match the stored one, then
     * the new password and its confirmation.
     */
    @Test
    public void changePassword() throws Exception {
        prefs.put(game, "hykb_password", "1234");
        HykbFcmModeActivity mode = Robolectric.buildActivity(HykbFcmModeActivity.class,
                new Intent().putExtra("key_fcm_is_open", true)).setup().get();
        mode.findViewById(id(mode, "btn_fcm_modify")).performClick();
        HykbPasswordActivity current = submit(next(mode), "9999");
        assertEquals("密码输入错误，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", current.passwordEdit.getText().toString());
        submit(current, "1234");
        HykbPasswordActivity newPassword = submit(next(current), "5678");
        HykbPasswordActivity confirm = submit(next(newPassword), "5678");
        assertEquals("5678", prefs.get(game, "hykb_password", ""));
        // All three password screens finish while the mode screen stays open.
        assertTrue(current.isFinishing() && newPassword.isFinishing() && confirm.isFinishing());
        assertFalse(mode.isFinishing());
    }

    /**
     * The right password reports 1001 close fcm, clears fcm_open, resets today's play time to 0,
     * stores -1 as orientation and empties the stack.
     */
    @Test
    public void closeYouthMode() throws Exception {
        prefs.put(game, "hykb_password", "1234");
        prefs.setFcmOpen(game, true);
        prefs.setOrientation(game, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs.putLong(game, ProcessCache.Holder.INSTANCE.getTimeKey(), 5000L);
        HykbPasswordActivity close = submit(open("close_fcm"), "0000");
        assertEquals("密码输入错误，请重试", ShadowToast.getTextOfLatestToast());
        submit(close, "1234");
        assertEquals("1001 close fcm", heard.get(0));
        assertEquals(false, prefs.get(game, "fcm_open", true));
        assertEquals(0L, prefs.get(game, ProcessCache.Holder.INSTANCE.getTimeKey(), 1L));
        assertEquals(-1, prefs.getOrientation(game, 0));
        assertTrue(close.isFinishing() && ActivityStack.getInstance().activities.isEmpty());
    }

    /**
     * Sends a full back key press and reports whether the screen has started finishing.
     */
    static boolean back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return screen.isFinishing();
    }

    /**
     * continue_fcm is submitted with no digits; the screen hides close, ignores back, and its next
     * step opens close_fcm.
     */
    @Test
    public void timeUpScreen() throws Exception {
        HykbPasswordActivity timeUp = submit(open("continue_fcm"), "");
        assertEquals(View.GONE, timeUp.closeButton.getVisibility());
        assertFalse(back(timeUp));
        assertEquals("close_fcm", ((HykbPasswordActivity) next(timeUp)).action);
        timeUp.exitGameButton.performClick();
        // Exit finishes both the SDK screen and the game Activity tracked by FcmManager.
        assertTrue(timeUp.isFinishing() && game.isFinishing());
    }

    /**
     * night_mode also hides close and ignores back, while set_password can be left with back.
     */
    @Test
    public void nightScreen() throws Exception {
        HykbPasswordActivity night = open("night_mode");
        assertEquals(View.GONE, night.closeButton.getVisibility());
        assertFalse(back(night));
        assertTrue(back(open("set_password")));
    }

    int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Digits come from on-screen keys and hardware key events; a fifth digit is dropped, four
     * enable next-step with the open background, and three disable it again.
     */
    @Test
    public void digitInput() throws Exception {
        HykbPasswordActivity screen = open("modify_password");
        key(screen.digitKeyboard, "1");
        screen.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        key(screen.digitKeyboard, "3");
        key(screen.digitKeyboard, "4");
        key(screen.digitKeyboard, "5");
        assertEquals("1234", screen.passwordEdit.getText().toString());
        assertTrue(screen.sureButton.isEnabled());
        assertEquals(drawable(screen, "hykb_bg_open_button"), background(screen.sureButton));
        key(screen.digitKeyboard, "删除");
        assertEquals("123", screen.passwordEdit.getText().toString());
        assertFalse(screen.sureButton.isEnabled());
        assertEquals(drawable(screen, "hykb_bg_disable_button"), background(screen.sureButton));
        // Non-digit hardware keys are not handled.
        assertFalse(screen.digitKeyboard.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        // Hide takes the keyboard away, and a click on the password field shows it again.
        key(screen.digitKeyboard, "隐藏");
        assertEquals(View.GONE, screen.digitKeyboard.getVisibility());
        screen.passwordEdit.performClick();
        assertEquals(View.VISIBLE, screen.digitKeyboard.getVisibility());
        TextView forgot = screen.getPasswordButton;
        ((HykbPasswordActivity.ClickableLinkSpan) ((android.text.Spanned) forgot.getText())
                .getSpans(0, forgot.length(), HykbPasswordActivity.ClickableLinkSpan.class)[0]).onClick(forgot);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("找回密码"));
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    static int drawable(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    /**
     * With landscape stored, the screen requests landscape and input goes to the dialog field: 1,
     * 2, 3, 5, delete, 4 gives 1234, and the confirm button gets its pressed background.
     */
    @Test
    public void landscapeKeyboardPanel() throws Exception {
        prefs.setOrientation(game, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        prefs.put(game, "hykb_password", "1234");
        HykbPasswordActivity screen = open("close_fcm");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        for (String digit : new String[]{"1", "2", "3", "5", "删除", "4"}) key(screen.digitKeyboard, digit);
        assertEquals("1234", screen.dialogPasswordEdit.getText().toString());
        assertEquals(drawable(screen, "hykb_bg_keyboard_confirm_button_press"), background(screen.confirmButton));
        SystemClock.sleep(1000);
        // Confirm submits the close action and sets the panel INVISIBLE.
        screen.confirmButton.performClick();
        assertEquals(View.INVISIBLE, screen.keyboardLayout.getVisibility());
        assertEquals("1001 close fcm", heard.get(0));
    }

    /**
     * Created SDK Activities join the stack in order, so backTo(HykbFcmModeActivity) finishes b
     * and c above a, and finishAll then finishes a and empties the list.
     */
    @Test
    public void activityStackRules() {
        Activity a = Robolectric.setupActivity(HykbFcmModeActivity.class);
        Activity b = Robolectric.setupActivity(HykbBaseActivity.class);
        Activity c = Robolectric.setupActivity(HykbBaseActivity.class);
        ActivityStack.getInstance().backTo(HykbFcmModeActivity.class);
        assertTrue(b.isFinishing() && c.isFinishing());
        assertFalse(a.isFinishing());
        ActivityStack.getInstance().finishAll();
        assertTrue(a.isFinishing() && ActivityStack.getInstance().activities.isEmpty());
    }
}
