/*
 * Activity that shows a new MainVideoFragment in the container's fragment slot, with neither title
 * nor action bar. If VideoInfoManager's sort list is still empty at creation, it listens for
 * ACTION_VIDEO_INFO_LOADED. On that broadcast it swaps in a fresh MainVideoFragment, so the home
 * is built again from the loaded data.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.it.xinsheng.app.video.fragment.MainVideoFragment;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.FragmentContainer;

import z.td.component.constant.Broadcast;

/**
 * The launcher: shows the video home, as the app shell's video tab does. Opened before the app's
 * labels have loaded, it shows the home again as soon as they arrive.
 */
public class VideoMainActivity extends FragmentContainer {

    private final BroadcastReceiver labelsLoaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces under the same tag with a new instance; commitAllowingStateLoss keeps the
            // commit from throwing if the broadcast arrives after the activity saved its state.
            getSupportFragmentManager().beginTransaction().replace(com.huawei.it.xinsheng.lib.R.id.lib_fragment_container,
                    getFragment(), FRAGMENT_TAG).commitAllowingStateLoss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the sort list is tested; once it holds data, this activity never registers the
        // receiver.
        if (VideoInfoManager.getVideoSortData().isEmpty()) {
            Broadcast.registerReceiver(labelsLoaded, VideoInfoManager.ACTION_VIDEO_INFO_LOADED);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including when onCreate did not register the receiver.
        Broadcast.unregisterReceiver(labelsLoaded);
        super.onDestroy();
    }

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
