/*
 * Looks up resource ids by name in the context's package. Layout and id lookups go through
 * HttpUtil, and style lookups call getIdentifier directly, which returns 0 when no such style
 * exists.
 */
package com.vellalia.authentication;

import android.content.Context;

import app.http.HttpUtil;

// 按名字查找应用包内的资源
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return HttpUtil.getLayoutId(context, name);
    }

    public static int getId(Context context, String name) {
        return HttpUtil.getIdResId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
