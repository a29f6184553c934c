// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    private boolean performOnDestroy;

    /** True once the activity is finishing or being destroyed. */
    public boolean isPerformOnDestroy() {
        return performOnDestroy || isFinishing() || isDestroyed();
    }

    /** True when the context belongs to an activity that is finishing or destroyed. */
    public static boolean isPerformOnDestroy(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isPerformOnDestroy();
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    @Override
    protected void onDestroy() {
        performOnDestroy = true;
        super.onDestroy();
    }
}
