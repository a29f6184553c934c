/*
 * Hosts one video player fragment in a full-window activity and picks a live or on-demand player
 * from the intent's videoType extra. The window's fullscreen flag follows the current orientation.
 * After the activity is recreated, the player that the fragment manager restored is reused instead
 * of adding another. Back presses and activity destruction are passed to the player when it
 * implements IFragmentBackable.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.publics.base.IFragmentBackable;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.StatusBarUtil;
import com.huawei.it.xinsheng.lib.widget.slidingfinishlayout.Utils;

import z.td.component.utils.FileUtil;
import z.td.component.utils.ResourceUtil;

/**
 * 视频播放Activity
 */

public class XsVideoPlayerActivity extends AppBaseActivity {
    /**
     * The hosted player, either restored by the fragment manager or newly created; onBackPressed
     * and onDestroyPre pass calls to it.
     */
    private Fragment fragment;

    @Override
    protected boolean isPaddingLR() {
        return false;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return 2047017057;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.convertActivityFromTranslucent(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Applies the fullscreen flag for the starting orientation, since
            // onConfigurationChanged runs only on later changes.
            doSetFullFlag(getResources().getConfiguration());
            // getIntExtra returns the 3333 default when the extra is missing, so setOrientation(4)
            // runs only when the caller gave a different videoType.
            if (getIntent().getIntExtra("videoType", 3333) != 3333) {
                setOrientation(4);
            } else {
                setOrientation(0);
            }
            // Re-created with saved state, the fragment manager has put the player back already.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fy_container);
            if (fragment != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // 外部以ACTION_VIEW打开时，从Uri中取得文件路径
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                fragment = getVideoPlayFragment(this, getIntent().getIntExtra("videoType", 3333), FileUtil.getPathFromUri(this, getIntent().getData()));
            } else {
                fragment = getVideoPlayFragment(this, getIntent().getIntExtra("videoType", ActivitySkipUtils.VIDEO_TYPE_VOD), getIntent().getStringExtra("zdata"));
            }
            fragmentTransaction.add(R.id.fy_container, fragment);
            fragmentTransaction.show(fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 获取VideoPlayFragment
     *
     * @return VideoPlayFragment
     */
    public Fragment getVideoPlayFragment(Context context, int videoType, String zdata) {
        // Both values go into the fragment's arguments. VIDEO_TYPE_LIVE_LIST and VIDEO_TYPE_LIVE
        // get the live player, and any other value, including 3333, gets the on-demand player.
        Bundle bundle = new Bundle();
        bundle.putInt("videoType", videoType);
        bundle.putString("zdata", zdata);
        Fragment fragment = null;
        switch (videoType) {
            case ActivitySkipUtils.VIDEO_TYPE_LIVE_LIST:
            case ActivitySkipUtils.VIDEO_TYPE_LIVE:
                fragment = new XsLiveVideoPlayerFragment();
                break;
            default:
                fragment = new XsVideoPlayerFragment();
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doSetFullFlag(newConfig);
    }

    /**
     * 设置全屏显示
     */
    private void doSetFullFlag(Configuration config) {
        // Portrait clears fullscreen and landscape sets it; any other orientation leaves the
        // window flags and finish direction unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setIsFinishLeft(true);
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setIsFinishLeft(false);
        }
    }

    protected boolean initSysStatusBar(boolean isDayOrNog) {
        StatusBarUtil.setColor(mContext, ResourceUtil.getColor(2131492882), false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // 先交给Fragment处理返回键
        if (!(fragment instanceof IFragmentBackable) || !((IFragmentBackable) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isChangeSysStatusBar() {
        return false;
    }

    @Override
    protected void gestureFinishActivity() {
        super.gestureFinishActivity();
    }

    @Override
    protected void normalFinishActivity() {
        super.normalFinishActivity();
    }

    @Override
    protected void onDestroyPre() {
        super.onDestroyPre();
        // Lets the player react to the activity being destroyed, and only when it implements
        // IFragmentBackable.
        if (fragment instanceof IFragmentBackable) {
            ((IFragmentBackable) fragment).onActivityDestroy();
        }
    }

}
