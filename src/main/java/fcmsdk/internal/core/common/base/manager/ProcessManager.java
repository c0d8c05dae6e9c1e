/*
 * Runs a main-thread timer that, once started, adds one minute to the current day's play-time key
 * every 60 seconds and reschedules itself until stop removes it. FcmManager starts it after a
 * password is set and stops it through stop.
 */
package fcmsdk.internal.core.common.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// 青少年模式开启时，每分钟把游戏时长累加到当天的存储键
public class ProcessManager {

    public static final long INTERVAL = 60 * 1000L;

    /**
     * Bound to the main looper, so ticks run on the UI thread whichever thread calls start.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Application context set by start; tick reads it, so start must come first.
     */
    public Context context;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            String key = ProcessCache.Holder.INSTANCE.getTimeKey();
            // The key is looked up on each tick, so a new day starts from the 0L default; the Long
            // default makes the read and write both use long.
            long time = (Long) PrefsManager.Holder.INSTANCE.get(context, key, 0L);
            PrefsManager.Holder.INSTANCE.putLong(context, key, time + INTERVAL);
            // The first tick comes one full interval after start, so a session shorter than a
            // minute adds nothing.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static class Holder {
        public static final ProcessManager INSTANCE = new ProcessManager();
    }

    public static ProcessManager getInstance() {
        return Holder.INSTANCE;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        // Removing a pending tick first keeps a repeated start from running two chains at once.
        stop();
        handler.postDelayed(tick, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
