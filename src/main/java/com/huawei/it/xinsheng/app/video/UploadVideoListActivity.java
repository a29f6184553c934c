/*
 * Shows one mask id's uploaded-video list inside the FragmentContainer and offers a button to post
 * a video. The id comes from the "maskId" extra, falling back to NickInfo.getMaskId() when that
 * extra is null or empty. It is passed to UploadVideoListFragment as an argument and also picks
 * the title. When a new intent is delivered, the same fallback runs, the fragment's existing
 * arguments are updated in place and the fragment is refreshed instead of replaced.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.it.xinsheng.app.video.fragment.UploadVideoListFragment;
import com.huawei.it.xinsheng.lib.publics.bbs.activity.ThreadActivity;
import com.huawei.it.xinsheng.lib.publics.bbs.bl.BbsThreadType;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.FragmentContainer;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.utils.ResourceUtil;

public class UploadVideoListActivity extends FragmentContainer implements View.OnClickListener {

    /**
     * maskId may be null or empty; getFragment then substitutes NickInfo.getMaskId().
     */
    public static void start(AppBaseFragment fragment, String maskId) {
        Intent intent = new Intent(fragment.getContext(), UploadVideoListActivity.class);
        intent.putExtra("maskId", maskId);
        fragment.startActivity(intent);
    }

    /**
     * Kept so onNewIntent can update and refresh the same fragment; stays null until getFragment
     * runs.
     */
    private UploadVideoListFragment uploadVideoListFragment;

    @Override
    public String getActivityTitle() {
        // Starts empty; getFragment sets the real title only when a mask name is found.
        return "";
    }

    @Override
    public AppBaseFragment getFragment() {
        Bundle bundle = new Bundle();
        String maskId = getIntent().getStringExtra("maskId");
        if (TextUtils.isEmpty(maskId)) {
            maskId = NickInfo.getMaskId();
        }
        bundle.putString("maskId", maskId);
        uploadVideoListFragment = new UploadVideoListFragment();
        uploadVideoListFragment.setArguments(bundle);
        // If no name exists for this id, the title is left as it was.
        String name = NickInfo.getMaskNameByMaskId(maskId);
        if (!TextUtils.isEmpty(name)) {
            setTitle(ResourceUtil.getString(R.string.personal_video_record, name));
        }
        return uploadVideoListFragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the fragment was never created or is not attached, the new intent changes nothing.
        if (intent != null && uploadVideoListFragment != null && uploadVideoListFragment.isAdded()) {
            // Writes the new id into the bundle the fragment already holds and then calls
            // refresh(); the fragment itself is not replaced.
            Bundle bundle = uploadVideoListFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            String maskId = intent.getStringExtra("maskId");
            if (TextUtils.isEmpty(maskId)) {
                maskId = NickInfo.getMaskId();
            }
            bundle.putString("maskId", maskId);
            String name = NickInfo.getMaskNameByMaskId(maskId);
            if (!TextUtils.isEmpty(name)) {
                setTitle(ResourceUtil.getString(R.string.personal_video_record, name));
            }
            uploadVideoListFragment.refresh();
        }
    }

    /**
     * Left empty because the back and right buttons are wired in initActionBarView.
     */
    @Override
    public void initLeftRightListener() {

    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        listenBackBtn(null);
        setRightBtnBg(R.drawable.btn_post);
        listenRightBtn(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the right title button is registered here, so any click opens the video post flow
        // with both remaining arguments null.
        ThreadActivity.post(BbsThreadType.VIDEO, this, null, null);
    }
}
