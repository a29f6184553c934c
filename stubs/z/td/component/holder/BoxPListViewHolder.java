// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import z.td.component.holder.base.BaseHolder;
import z.td.component.protocol.publics.callback.IPerformPull;

/**
 * The inner holder of a pull list: owns the lib's PullToRefreshListView (pulling off until a
 * mode is set) and reports its pulls (1 = down, 2 = up) to the pull listener.
 */
public class BoxPListViewHolder<T> extends BaseHolder<List<T>> {
    private PullToRefreshListView pullView;
    private IPerformPull pullListener;

    public BoxPListViewHolder(Context context) {
        super(context);
    }

    public PullToRefreshListView getPullTorefreshListView() {
        if (pullView == null) {
            pullView = new PullToRefreshListView(mContext);
            pullView.setMode(PullToRefreshBase.Mode.DISABLED);
            pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    performPull(1);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    performPull(2);
                }
            });
        }
        return pullView;
    }

    public ListView getListView() {
        return getPullTorefreshListView().getRefreshableView();
    }

    @Override
    protected View initView() {
        return getPullTorefreshListView();
    }

    void setPullListener(IPerformPull listener) {
        this.pullListener = listener;
    }

    /** Which pulls are on: down = refresh, up = load more. */
    void setPullMode(boolean down, boolean up) {
        getPullTorefreshListView().setMode(down && up ? PullToRefreshBase.Mode.BOTH
                : down ? PullToRefreshBase.Mode.PULL_FROM_START
                : up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /** Shows the refreshing header and reports a pull down. */
    void startRefresh() {
        if (getPullTorefreshListView().isRefreshing()) {
            performPull(1);
        } else {
            getPullTorefreshListView().setRefreshing(true);
        }
    }

    /** A pull nobody loads for ends at once; without a listener the list's owner ends it. */
    private void performPull(int mode) {
        if (pullListener != null && !pullListener.onPull(mode)) {
            onRefreshComplete();
        }
    }

    void onRefreshComplete() {
        getPullTorefreshListView().onRefreshComplete();
    }
}
