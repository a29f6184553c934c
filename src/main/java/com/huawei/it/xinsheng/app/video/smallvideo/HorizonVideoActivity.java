/*
 * Activity that hosts the recording fragments in one container, fl_contain. It initializes the
 * camera SDK with the key from a system property and opens HorizonRecordFragment on a fresh
 * launch. It then serves as the fragments' host: each HorizonBaseFragment receives this activity
 * as it attaches. Through it, a fragment can swap to another fragment by simple class name, change
 * the screen orientation, end the activity with a result or claim the back key.
 */
package com.huawei.it.xinsheng.app.video.smallvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.garmevel.horizonSDK.HorizonSDK;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonBaseFragment;
import com.huawei.it.xinsheng.app.video.smallvideo.fragment.HorizonRecordFragment;
import com.huawei.it.xinsheng.lib.publics.publics.config.DiskLogUtils;

/**
 * Host of the short-video recording and its preview (started by the post page for a result). On
 * RESULT_OK the extras Constants.KEY_VIDEO_FILE_PATH / KEY_CAPTURE_FILE_PATH hold the video and
 * cover Files.
 */
public class HorizonVideoActivity extends FragmentActivity implements HorizonBaseFragment.IFragmentHost {

    /**
     * Setting (system property) holding the signed API key of the camera SDK.
     */
    public static final String API_KEY_SETTING = "xinsheng.horizon.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            HorizonSDK.init(getApplicationContext(), System.getProperty(API_KEY_SETTING));
        } catch (RuntimeException e) {
            // A refused key leaves the SDK uninitialized, so the camera refuses in turn; a
            // second init in the same process throws "Already initialized".
            DiskLogUtils.write(e);
        }
        // The layout must be set before startFragment, which replaces into fl_contain.
        setContentView(R.layout.activity_horizon_video);
        // On re-creation the fragment manager restores the fragment that was showing, so the
        // record fragment is started only on a fresh launch; otherwise it would replace the
        // restored one.
        if (savedInstanceState == null) {
            startFragment(HorizonRecordFragment.TAG, new Bundle());
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Before the fragment's onCreate, which already calls the host.
        if (fragment instanceof HorizonBaseFragment) {
            ((HorizonBaseFragment) fragment).setFragmentHost(this);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        setRequestedOrientation(screenOrientation);
    }

    /**
     * The fragments name each other by simple class name (their TAG).
     */
    @Override
    public void startFragment(String fragmentClassName, Bundle args) {
        // The fragment must therefore live in HorizonBaseFragment's package; for a name with no
        // such class, Fragment.instantiate throws.
        String className = HorizonBaseFragment.class.getPackage().getName() + "." + fragmentClassName;
        HorizonBaseFragment fragment = (HorizonBaseFragment) Fragment.instantiate(this, className, args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment receives the transaction before the replace, so any animations it sets
        // apply to this change.
        fragment.setCustomAnimations(ft);
        // Tagged with the simple name, the same string callers pass.
        ft.replace(R.id.fl_contain, fragment, fragmentClassName).commitAllowingStateLoss();
    }

    @Override
    public void finishActivityWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_contain);
        // The showing fragment gets the back key first; when it returns true, the activity stays
        // open.
        if (current instanceof HorizonBaseFragment && ((HorizonBaseFragment) current).handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
