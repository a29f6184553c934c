/*
 * A host forwards the back key and its own destruction through these two callbacks.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

/**
 * A fragment that gets the back key and the destruction of its activity first.
 */
public interface IFragmentBackable {

    /**
     * @return true when the fragment consumed the back key
     */
    boolean onBackPressed();

    void onActivityDestroy();
}
