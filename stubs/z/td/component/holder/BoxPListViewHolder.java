// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import z.td.component.holder.base.BaseHolder;
import z.td.component.protocol.publics.callback.IPerformPull;

/** The inner holder of a pull list: owns the pull widget and its ListView, reports pulls. */
public class BoxPListViewHolder<T> extends BaseHolder<List<T>> {
    private ListView listView;
    private IPerformPull pullListener;

    public BoxPListViewHolder(Context context) {
        super(context);
    }

    public ListView getListView() {
        if (listView == null) {
            listView = new ListView(mContext);
        }
        return listView;
    }

    @Override
    protected View initView() {
        return getListView();
    }

    void setPullListener(IPerformPull listener) {
        this.pullListener = listener;
    }

    /** Which pulls are on: down = refresh, up = load more. */
    void setPullMode(boolean down, boolean up) {
    }

    /** Reports a pull down, as a refresh. */
    void startRefresh() {
        if (pullListener != null) {
            pullListener.onPull(1);
        }
    }

    void onRefreshComplete() {
    }
}
