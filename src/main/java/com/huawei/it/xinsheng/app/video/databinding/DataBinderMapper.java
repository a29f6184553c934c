/*
 * Supplies the data-binding mapper for this module, answering binding-resource id lookups from a
 * one-entry table. Both getDataBinder overloads hold empty switches and so return null for every
 * layout id, and getLayoutId returns 0 for every tag.
 */
package com.huawei.it.xinsheng.app.video.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import small.databinding.DataBinderMappable;

class DataBinderMapper implements DataBinderMappable {

    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    @Override
    public String convertBrIdToString(int id) {
        // Bounds check against the lookup table: id 0 yields "_all", while a negative id or any id
        // of 1 or more yields null.
        if(id >= 0 && id < InnerBrLookup.sKeys.length) {
            return InnerBrLookup.sKeys[id];
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
                    switch (layoutId) {
                    }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
                    switch (layoutId) {
                    }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
                    // A null tag is rejected before hashCode is called, which would otherwise
                    // throw.
                    if (tag == null) {
                        return 0;
                    }
                    switch((tag).hashCode()) {
                    }
        return 0;
    }

private static class InnerBrLookup {
        static String[] sKeys = new String[] {
            "_all"};
    }
}
