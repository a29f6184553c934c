/*
 * Hosts one fragment in AppBaseActivity's frame: the content layout is a container, and the title
 * and bar buttons come from abstract methods called during initActionBarView.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.R;

/**
 * A screen that hosts the fragment its subclass returns from {@link #getFragment()}, titled by
 * {@link #getActivityTitle()}.
 */
public abstract class FragmentContainer extends AppBaseActivity {

    protected static final String FRAGMENT_TAG = "FragmentContainer";

    public abstract String getActivityTitle();

    public abstract AppBaseFragment getFragment();

    /**
     * Sets up the buttons of the title bar.
     */
    public abstract void initLeftRightListener();

    @Override
    protected int getContentLayoutId() {
        return R.layout.lib_fragment_container;
    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        String title = getActivityTitle();
        // An empty title keeps the one the activity already has.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Runs after super has set the default back handler, so listeners set here replace it.
        initLeftRightListener();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the tagged fragment, so getFragment is
        // called only when none exists yet.
        if (manager.findFragmentByTag(FRAGMENT_TAG) == null) {
            manager.beginTransaction().add(R.id.lib_fragment_container, getFragment(), FRAGMENT_TAG).commit();
        }
    }
}
