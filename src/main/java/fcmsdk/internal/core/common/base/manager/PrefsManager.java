/*
 * Wraps the private SharedPreferences file hykb_fcm with get and put helpers that pick the typed
 * call from the runtime type of the value. The orientation, open-flag and long helpers all go
 * through them, so a key's stored type follows the Java type passed in.
 */
package fcmsdk.internal.core.common.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

// 青少年模式的本地存储
public class PrefsManager {

    public static class Holder {
        public static final PrefsManager INSTANCE = new PrefsManager();
    }

    /**
     * Looked up on every call; only the Context varies, the file name and mode are fixed.
     */
    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hykb_fcm", Context.MODE_PRIVATE);
    }

    // 按默认值的类型读取
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        // The default's type picks the getter: get(ctx, key, 0L) reads a long and get(ctx, key, 0)
        // reads an int, so a key must be read with the same type it was written with.
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // Any other default, including null, goes to getString with a cast to String.
        return prefs.getString(key, (String) defaultValue);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A value that is not Boolean, Integer or Long is cast to String; a null value is
            // passed to putString, which removes the key.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after sees the new value.
        editor.apply();
    }

    public void putLong(Context context, String key, long value) {
        // Boxing the long to Long makes put choose putLong rather than putInt.
        put(context, key, value);
    }

    public int getOrientation(Context context, int defaultValue) {
        // An int default makes get use getInt, which the Integer cast relies on.
        return (Integer) get(context, "orientation", defaultValue);
    }

    public void setOrientation(Context context, int orientation) {
        put(context, "orientation", orientation);
    }

    public void setFcmOpen(Context context, boolean open) {
        put(context, "fcm_open", open);
    }
}
