/*
 * Callback that receives the index and view of the tab that was tapped.
 */
package com.huawei.it.xinsheng.lib.widget.interfaces;

import android.view.View;

/**
 * A tap on a tab.
 */
public interface TabItemClickListener {

    void onTabClick(int index, View view);
}
