// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.listener;

import android.view.View;

import z.td.component.holder.base.BaseHolder;

public interface IHolderViewHandler<T> {
    /** Returns true when the handler took the event. */
    boolean onHolderViewHandle(String tag, BaseHolder<T> holder, T data, View view);
}
