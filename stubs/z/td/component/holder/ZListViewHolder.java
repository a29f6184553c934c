// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.base.ZShowView;

/**
 * A list whose rows are holders (getHolder per row type). By default ("ZShow" mode) the list sits
 * in a ZShowView, so the setState* methods show loading / empty / error over it.
 */
public abstract class ZListViewHolder<T> extends BaseHolder<List<T>> {
    private AbsListView listView;
    private ZShowView zShowView;
    private boolean isZShow = true;
    private final Map<View, BaseHolder<T>> rowHolders = new WeakHashMap<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return getData() == null ? 0 : getData().size();
        }

        @Override
        public Object getItem(int position) {
            return getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return getHolderType(position);
        }

        @Override
        public int getViewTypeCount() {
            return getHolderTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseHolder<T> holder = convertView == null ? null : rowHolders.get(convertView);
            if (holder == null) {
                holder = getHolder(position);
                convertView = holder.getRootView();
                rowHolders.put(convertView, holder);
            }
            holder.setData(getData().get(position));
            return convertView;
        }
    };

    public ZListViewHolder(Context context) {
        super(context);
    }

    /** The row holder for position. */
    protected abstract BaseHolder<T> getHolder(int position);

    protected int getHolderType(int position) {
        return 0;
    }

    protected int getHolderTypeCount() {
        return 1;
    }

    /** The list view; subclasses make another kind. */
    protected AbsListView createListView() {
        return new ListView(mContext);
    }

    /** The view that holds the list (the list itself unless a subclass wraps it). */
    protected View getListContainer() {
        return getAbsListView();
    }

    /** Tapped retry in the error state. */
    protected void onZShowRetry() {
    }

    public AbsListView getAbsListView() {
        if (listView == null) {
            listView = createListView();
            listView.setAdapter(adapter);
        }
        return listView;
    }

    @Override
    protected View initView() {
        zShowView = new ZShowView(mContext, getListContainer()) {
            @Override
            public void onErrorRetry() {
                super.onErrorRetry();
                onZShowRetry();
            }
        };
        View root = zShowView.getRootView();
        zShowView.setStateSuccess();
        return root;
    }

    @Override
    protected void refreshView() {
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Rebuilds every row (e.g. after a day/night switch). */
    public void notifyDataSetChangedForce(boolean isDay) {
        rowHolders.clear();
        getAbsListView().setAdapter(adapter);
        zShow().onDisModeChangeZ(isDay);
    }

    public void setListViewSelector(int drawableRes) {
        getAbsListView().setSelector(drawableRes);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getAbsListView().setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        getAbsListView().setSelection(position);
    }

    public void setIsZShow(boolean isZShow) {
        this.isZShow = isZShow;
        if (!isZShow) {
            zShow().setStateSuccess();
        }
    }

    private ZShowView zShow() {
        getRootView();
        return zShowView;
    }

    public void setEmptyDesString(String des) {
        zShow().setEmptyDesString(des);
    }

    public void setStateLoading() {
        if (isZShow) {
            zShow().setStateLoading(true);
        }
    }

    public void setStateSuccess() {
        if (isZShow) {
            zShow().setStateSuccess();
        }
    }

    public void setStateEmpty() {
        if (isZShow) {
            zShow().setStateEmpty();
        }
    }

    public void setStateError(String msg) {
        if (isZShow) {
            zShow().setStateError(msg);
        }
    }

    public void setStateNoNetwork() {
        if (isZShow) {
            zShow().setStateNoNetwork();
        }
    }
}
