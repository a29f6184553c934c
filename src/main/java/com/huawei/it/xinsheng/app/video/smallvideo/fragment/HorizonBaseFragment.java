/*
 * Abstract base for the small-video fragments that run inside one host activity. The fragments
 * reach that activity only through IFragmentHost, which is injected with setFragmentHost. The host
 * must be set before startFragment or any other host call runs. Subclasses override
 * handleBackPressed to return true when they consume the back press.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;

public abstract class HorizonBaseFragment extends AppBaseFragment {

    protected IFragmentHost host;

    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Replaces a null argument bundle with an empty one, so the host always gets a non-null
     * bundle; throws if no host has been set.
     */
    protected void startFragment(String fragmentClassName, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        host.startFragment(fragmentClassName, args);
    }

    public void setCustomAnimations(FragmentTransaction ft) {
    }

    public void setFragmentHost(IFragmentHost fragmentHost) {
        this.host = fragmentHost;
    }

    /**
     * Callbacks the owning activity provides: change the activity orientation, swap in another
     * fragment by class name, and finish with a result.
     */
    public interface IFragmentHost {
        void setScreenOrientation(int screenOrientation);

        void startFragment(String fragmentClassName, Bundle args);

        void finishActivityWithResult(int resultCode, Intent data);
    }
}
