// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;

/** A PullListViewHolder whose list scrolls nested (in a CoordinatorLayout with an AppBarLayout). */
public abstract class PullNestedlListViewHolder<T> extends PullListViewHolder<T> {
    public PullNestedlListViewHolder(Context context) {
        super(context);
    }

    @Override
    protected AbsListView createListView() {
        AbsListView listView = super.createListView();
        listView.setNestedScrollingEnabled(true);
        return listView;
    }

    /** Asked before a pull starts; false leaves the touch to the nested scrolling. */
    public void setOnInterceptEvnetCall(PullToRefreshBase.OnInterceptEvnetCall call) {
        getViewHolderIntance().getPullTorefreshListView().setOnInterceptEvnetCall(call);
    }

    public void setOverScrollEnable(boolean enable) {
        getAbsListView().setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }
}
