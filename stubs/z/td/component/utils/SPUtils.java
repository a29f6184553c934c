// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

import z.td.component.manager.ContextManager;

public final class SPUtils {
    private SPUtils() {
    }

    private static SharedPreferences sp(String file) {
        return ContextManager.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String file, String key, int def) {
        return sp(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }
}
