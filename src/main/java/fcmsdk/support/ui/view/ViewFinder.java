/*
 * Finds a view in the Activity by resource name and type, resolving the id against the app's own
 * package at run time.
 */
package fcmsdk.support.ui.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

public class ViewFinder {

    // 按名字查找应用包内的控件
    public static View findView(Activity activity, Resources resources, String name, String type) {
        return activity.findViewById(resources.getIdentifier(name, type, activity.getPackageName()));
    }
}
