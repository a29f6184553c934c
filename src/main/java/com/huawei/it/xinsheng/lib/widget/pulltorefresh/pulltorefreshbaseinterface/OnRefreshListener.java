/*
 * Single callback for both pull directions; PullToRefreshBase calls it before any
 * OnRefreshListener2 method.
 */
package com.huawei.it.xinsheng.lib.widget.pulltorefresh.pulltorefreshbaseinterface;

import android.view.View;

import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;

/**
 * Called when the user pulled far enough to refresh, from either end.
 */
public interface OnRefreshListener<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
