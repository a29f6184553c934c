package com.huawei.it.xinsheng.app.video;

import com.huawei.it.xinsheng.app.video.fragment.MainVideoFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.FragmentContainer;

/**
 * The launcher: shows the video home, as the app shell's video tab does.
 */
public class VideoMainActivity extends FragmentContainer {

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public AppBaseFragment getFragment() {
        return new MainVideoFragment();
    }

    @Override
    public void initLeftRightListener() {
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }
}
