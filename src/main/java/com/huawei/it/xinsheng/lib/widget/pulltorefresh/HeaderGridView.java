/*
 * Keeps a list of header views and, when there is at least one header and an adapter, wraps the
 * caller's adapter in HeaderAdapter before passing it to GridView. The wrapper reserves headers ×
 * columns positions at the front. The first cell of each header row hosts the header stretched to
 * the grid's full inner width, and the other cells are blank views of the same height. Because the
 * column count is known only after measuring, onMeasure pushes it into the wrapper, which notifies
 * the grid when it changes.
 */
package com.huawei.it.xinsheng.lib.widget.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows. Each header takes one whole row, i.e. as many adapter
 * positions as there are columns, before the items of the adapter.
 */
public class HeaderGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    /**
     * The caller's adapter, kept so that adding a header can wrap it again.
     */
    private ListAdapter original;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Resetting the adapter makes a header added after setAdapter show up; a header added
        // earlier waits for setAdapter.
        if (original != null) {
            setAdapter(original);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        original = adapter;
        // With no headers or a null adapter, the grid gets the caller's adapter unwrapped.
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Clamped to at least 1 so the wrapper's row arithmetic never divides by zero.
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).setColumns(Math.max(1, getNumColumns()));
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;
        /**
         * Starts at 1, so the first layout gives each header a single cell until measuring
         * supplies the real count.
         */
        private int columns = 1;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        /**
         * The column count is known only after measuring; a change re-lays the grid out.
         */
        void setColumns(int columns) {
            if (this.columns != columns) {
                this.columns = columns;
                notifyDataSetChanged();
            }
        }

        private int columns() {
            return columns;
        }

        /**
         * Positions taken by header rows; 2 headers in a 3-column grid take 6 positions, so inner
         * item 0 sits at position 6.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells map to no item (null) and id -1; every other position is shifted down
            // by headerCells before it reaches the inner adapter.
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells use ITEM_VIEW_TYPE_IGNORE, which keeps them out of view recycling, so
            // they need no type of their own in getViewTypeCount.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : inner.getItemViewType(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header cells are disabled, so the grid must ask isEnabled per
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return inner.getView(position - headerCells(), convertView, parent);
            }
            // position / columns picks the header row; with 3 columns, positions 3, 4 and 5 belong
            // to header 1, and only position 3 holds the view itself.
            final View header = headers.get(position / columns());
            if (position % columns() != 0) {
                // The other cells of a header row only take up its height.
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
            }
            // A view can have only one parent, so the header is taken out of the row built by an
            // earlier getView before it goes into a new one.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            FrameLayout row = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Ignores the cell width the grid offers and uses the grid's width minus its
                    // padding, so the header spans all columns.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                            - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            row.addView(header);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Registering on both lets the grid hear changes from the caller's adapter as well as
            // column changes announced by setColumns.
            super.registerDataSetObserver(observer);
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }
    }
}
