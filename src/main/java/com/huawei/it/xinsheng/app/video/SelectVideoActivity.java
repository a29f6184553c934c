/*
 * Hosts UploadVideoSelectFragment inside the shared FragmentContainer; the three overrides supply
 * the "choose video" title, the fragment instance and the back-button wiring.
 */
package com.huawei.it.xinsheng.app.video;

import com.huawei.it.xinsheng.app.video.fragment.UploadVideoSelectFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.FragmentContainer;

public class SelectVideoActivity extends FragmentContainer {
    @Override
    public String getActivityTitle() {
        return getString(R.string.choose_video);
    }

    @Override
    public AppBaseFragment getFragment() {
        return new UploadVideoSelectFragment();
    }

    @Override
    public void initLeftRightListener() {
        listenBackBtn(null);
    }
}
