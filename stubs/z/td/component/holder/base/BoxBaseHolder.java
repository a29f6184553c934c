// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.base;

import android.content.Context;
import android.view.View;

/** A holder without data: refreshView runs once, right after the view is built. */
public abstract class BoxBaseHolder extends BaseHolder<Object> {
    private boolean refreshed;

    public BoxBaseHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public View getRootView() {
        View view = super.getRootView();
        if (!refreshed) {
            refreshed = true;
            refreshView();
        }
        return view;
    }
}
