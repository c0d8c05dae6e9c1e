/*
 * Builds the storage key for play time per calendar day, so each day's total stays under its own
 * key.
 */
package fcmsdk.internal.core.common.base.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 进程内缓存
public class ProcessCache {

    public static class Holder {
        public static final ProcessCache INSTANCE = new ProcessCache();
    }

    // 当天游戏时长的存储键
    public String getTimeKey() {
        // Gives play_time_ followed by eight digits (year, month, day) from the device clock at
        // call time, so the key changes at midnight.
        return "play_time_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
