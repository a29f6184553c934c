/*
 * Callback that receives a switch's new checked state after it changes.
 */
package com.huawei.it.xinsheng.lib.widget.interfaces;

/**
 * State change of a switch.
 */
public interface OnChangedListener {

    void OnChanged(boolean checkState);
}
