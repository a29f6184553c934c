// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import z.td.component.manager.ContextManager;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static Resources getResources() {
        return ContextManager.getAppContext().getResources();
    }

    public static String getString(int res) {
        return getResources().getString(res);
    }

    public static String getString(int res, Object... args) {
        return getResources().getString(res, args);
    }

    public static int getColor(int res) {
        return getResources().getColor(res, null);
    }

    public static Drawable getDrawable(int res) {
        return getResources().getDrawable(res, null);
    }

    public static int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static View inflate(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static View inflate(Context context, int layout, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layout, root);
    }

    public static View inflate(Context context, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(context).inflate(layout, root, attach);
    }
}
