/*
 * Keeps one shared banner popup that shows a remaining-time message across the top of an
 * activity's window. showTimesLimitWindow must run before refreshTimes, because it inflates the
 * layout and looks up the text view that refreshTimes writes to. dismissPopupWindow and
 * isPopupWindowShow act on the popup stored by the latest show call. The layout, style and view
 * IDs are found by name through ResourceUtil.
 */
package com.vellalia.authentication;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class TimesLimitPopupWindow {

    private String TAG = "qd";

    private static TimesLimitPopupWindow instance;
    private View mPopupWindowView;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private TextView mTv_times_limit;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TimesLimitPopupWindow getInstance(){
        if (instance == null) {
            synchronized (TimesLimitPopupWindow.class){
                instance = new TimesLimitPopupWindow();
            }
        }
        return  instance;
    }

    /**
     * Each call inflates a new view and popup and replaces the stored ones, so dismissPopupWindow
     * and isPopupWindowShow act only on the latest.
     * The previous popup is dismissed first, so it does not stay on screen.
     */
    public void showTimesLimitWindow(Activity activity) {
        dismissPopupWindow();
        this.mActivity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        int layoutId = ResourceUtil.getLayoutId(activity, "pop_times_limit");
        mPopupWindowView = inflater.inflate(layoutId, null);
        // The width fills the parent and the height is a fixed 120, which PopupWindow takes in
        // pixels.
        popupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, 120);
        popupWindow.setAnimationStyle(ResourceUtil.getStyleId(activity,"AnimationTopFade"));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, 0);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);
        // An alpha of 1 keeps the activity window fully opaque, both here and again when the popup
        // is dismissed.
        backgroundAlpha(1f);
        mPopupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("LeyoAd", "onTouch: "+motionEvent.getAction() );
                // Returning true consumes every touch on the banner, so it is not handed on to
                // other handlers.
                return true;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        mTv_times_limit = mPopupWindowView.findViewById(ResourceUtil.getId(activity, "tv_times_limit"));
    }

    public void refreshTimes(String times){
        // Needs showTimesLimitWindow to have run first, since mTv_times_limit is null until then.
        mTv_times_limit.setText("剩余时长: "+times);
    }

    public boolean isPopupWindowShow() {
        if (popupWindow != null)
            return popupWindow.isShowing();
        return false;
    }


    /**
     * Does nothing if no popup has been shown yet.
     */
    public void dismissPopupWindow(){
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Uses mActivity, so it works only after showTimesLimitWindow has stored an activity.
     */
    private void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

}
