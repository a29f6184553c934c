/*
 * Shows the video list for one category. skipThis puts a VideoLabel into the intent, and
 * initContentView passes it to a new MainVideoCommonFragment as an argument and uses the label's
 * name as the page title.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.huawei.it.xinsheng.app.video.fragment.MainVideoCommonFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoLabel;

/**
 * 视频分类列表页
 */
public class VideoCateListActivity extends AppBaseActivity {


    /**
     * Uses the Serializable putExtra overload, so the label is serialized into the intent and read
     * back with getSerializableExtra under the same "VideoLabel" key.
     */
    public static void skipThis(Context context, VideoLabel videoLabel) {
        Intent intent = new Intent(context, VideoCateListActivity.class);
        intent.putExtra("VideoLabel", videoLabel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_cate_layout;
    }

    @Override
    protected void initContentView(Bundle view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = new MainVideoCommonFragment();
        Bundle bundle = new Bundle();
        // The launch must carry this extra, because setTitle below dereferences the label.
        VideoLabel videoLabel = (VideoLabel) getIntent().getSerializableExtra("VideoLabel");
        bundle.putSerializable("VideoLabel", videoLabel);
        mFragment.setArguments(bundle);
        // The page loads lazily when told it is visible; outside a pager it is visible at once.
        mFragment.setUserVisibleHint(true);
        fragmentTransaction.add(R.id.contain, mFragment);
        fragmentTransaction.show(mFragment);
        fragmentTransaction.commit();
        // The title is set after the transaction is committed, from the same label handed to the
        // fragment.
        setTitle(videoLabel.getName());
    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        listenBackBtn(null);
    }

}
