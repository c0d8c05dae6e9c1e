/*
 * Central singleton for youth mode. start records the game Activity and result listener and
 * registers lifecycle callbacks that keep the field on the resumed game page. onPasswordSet stores
 * the open flag and starts the per-minute play-time timer in ProcessManager, and stop cancels that
 * timer. notifyResult forwards result codes to the game. start must run before onPasswordSet,
 * because that method uses the stored Activity as its Context.
 */
package fcmsdk.internal.core.common.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.m3839.fcm.listener.HykbFcmListener;
import com.m3839.fcm.sdk.internal.ui.HykbBaseActivity;

// 青少年模式管理
public class FcmManager {

    public Activity activity;  // 前台的游戏 Activity
    /**
     * Game callback for results; when it is null, notifyResult does nothing.
     */
    public HykbFcmListener listener;

    // 让 activity 始终是前台的游戏页面
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity a) {
            // Any HykbBaseActivity instance is skipped, so the field stays on the last resumed
            // page of another type.
            if (!(a instanceof HykbBaseActivity)) {
                activity = a;
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    };

    public static class Holder {
        public static final FcmManager INSTANCE = new FcmManager();
    }

    // 游戏调用的入口
    public void start(Activity activity, HykbFcmListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Registration is on the Application, so tracking continues across later game Activities,
        // not just the one passed in.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 设置密码后开启青少年模式，开始统计游戏时长
    public void onPasswordSet() {
        PrefsManager.Holder.INSTANCE.setFcmOpen(activity, true);
        // ProcessManager keeps only the application context of this Activity.
        ProcessManager.getInstance().start(activity);
    }

    public void stop() {
        ProcessManager.getInstance().stop();
    }

    public void notifyResult(int code, String message) {
        if (listener != null) {
            listener.onResult(code, message);
        }
    }
}
