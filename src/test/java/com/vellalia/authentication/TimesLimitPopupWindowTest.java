/*
 * Checks under Robolectric that the popup from TimesLimitPopupWindow.getInstance shows the given
 * remaining time, spans the full width at the top centre of the screen, and reports itself hidden
 * after it is dismissed.
 */
package com.vellalia.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TimesLimitPopupWindowTest {

    @Test
    public void showsRemainingTimeAtTheTop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TimesLimitPopupWindow window = TimesLimitPopupWindow.getInstance();
        window.showTimesLimitWindow(activity);
        // This is called after showTimesLimitWindow, so the text check further down sees the value
        // set on the popup that is already showing.
        window.refreshTimes("39:20");
        assertTrue(window.isPopupWindowShow());
        // The PopupWindow is read from the private field popupWindow by reflection, so renaming
        // that field breaks this test.
        PopupWindow popup = ReflectionHelpers.getField(window, "popupWindow");
        // The root view of a shown popup carries WindowManager.LayoutParams, whose gravity and
        // width reflect how the window was placed.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        // The content view itself must be the TextView; if it were wrapped in a layout, this cast
        // would fail.
        assertEquals("剩余时长: 39:20", ((TextView) popup.getContentView()).getText().toString());
        window.dismissPopupWindow();
        assertFalse(window.isPopupWindowShow());
    }
}
