// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Detaches the view from its parent, if it has one. */
    public static void removeAllParent(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
