package com.vellalia.authentication;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

// A caller of TimesLimitPopupWindow under Robolectric: shows the popup on an activity, sets the
// remaining time and prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class TimesLimitExample {

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TimesLimitPopupWindow window = TimesLimitPopupWindow.getInstance();
        window.showTimesLimitWindow(activity);
        window.refreshTimes("39:20");
        PopupWindow popup = ReflectionHelpers.getField(window, "popupWindow");
        System.out.println("popup shows: " + window.isPopupWindowShow() + ", text: " + ((TextView) popup.getContentView()).getText());
        window.dismissPopupWindow();
        System.out.println("after dismissPopupWindow, shows: " + window.isPopupWindowShow());
    }
}
