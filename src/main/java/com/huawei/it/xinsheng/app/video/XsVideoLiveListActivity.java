/*
 * Hosts XsVideoLiveListFragment under a live-list title with a back button. initContentView first
 * looks for a fragment already registered under the tag "XsVideoLiveListFragment", such as one the
 * fragment manager restored after recreation. Only when none is found does it create and add a new
 * one, so the container never gets a second copy.
 */
package com.huawei.it.xinsheng.app.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;

import z.td.component.utils.ResourceUtil;

public class XsVideoLiveListActivity extends AppBaseActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.video_live_list_activity;
    }

    @Override
    protected void initContentView(Bundle view) {
        super.initContentView(view);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The same tag string is used for lookup and for the add below; changing one without the
        // other would stack duplicates.
        Fragment mFragment = manager.findFragmentByTag("XsVideoLiveListFragment");
        if (mFragment == null) {
            mFragment = new XsVideoLiveListFragment();
            transaction.add(2047476169,mFragment,"XsVideoLiveListFragment");
        }
        // Shown in both branches, so a restored fragment that was hidden becomes visible again.
        transaction.show(mFragment);
        transaction.commit();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(ResourceUtil.getString(R.string.live_tittle));
        listenBackBtn(null);
    }
}
