/*
 * Keeps a process-wide list of SDK Activities whose end is treated as the top, and closes them
 * either down to the latest page of a class or all at once.
 */
package fcmsdk.internal.core.common.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// SDK 页面栈
public class ActivityStack {

    public final List<Activity> activities = new ArrayList<>();

    public static class Holder {
        public static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return Holder.INSTANCE;
    }

    // 回到最近的一个 cls 页面，关闭它上面的页面
    public void backTo(Class<?> cls) {
        // Walks down from the end and stops at the first instance of cls, which stays open; if
        // none matches, every page is removed and finished.
        for (int i = activities.size() - 1; i >= 0 && !cls.isInstance(activities.get(i)); i--) {
            activities.remove(i).finish();
        }
    }

    // 关闭所有 SDK 页面
    public void finishAll() {
        // A copy is iterated so changes to the list during the finish calls cannot break the loop;
        // the list is cleared only afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
