// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import z.td.component.protocol.publics.callback.IPerformPull;

/**
 * A ZListViewHolder in a pull widget: pull down refreshes, pull up loads more. A paging callback
 * (ZPageCallImpl) listens for the pulls through setIPerformPull.
 */
public abstract class PullListViewHolder<T> extends ZListViewHolder<T> {
    private BoxPListViewHolder<T> box;

    public PullListViewHolder(Context context) {
        super(context);
    }

    public BoxPListViewHolder<T> getViewHolderIntance() {
        if (box == null) {
            box = new BoxPListViewHolder<>(mContext);
        }
        return box;
    }

    @Override
    protected AbsListView createListView() {
        return getViewHolderIntance().getListView();
    }

    @Override
    protected View getListContainer() {
        getAbsListView();
        return getViewHolderIntance().getRootView();
    }

    @Override
    protected void onZShowRetry() {
        setRefresh(true);
    }

    /** Starts a refresh as if pulled down. */
    public void setRefresh(boolean refresh) {
        if (refresh) {
            getViewHolderIntance().startRefresh();
        }
    }

    /** Where the pulls go (1 = down, 2 = up). */
    public void setIPerformPull(IPerformPull listener) {
        getViewHolderIntance().setPullListener(listener);
    }

    public void setPullMode(boolean down, boolean up) {
        getViewHolderIntance().setPullMode(down, up);
    }

    /** Ends the refreshing / loading indicator. */
    public void onRefreshComplete() {
        getViewHolderIntance().onRefreshComplete();
    }
}
