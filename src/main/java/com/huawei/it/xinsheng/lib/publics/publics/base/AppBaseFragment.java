/*
 * Runs the setup hooks from onCreateView and keeps the built view for getRootView. It fires the
 * statistics hooks on resume only while the fragment is actually seen. It also offers argument
 * lookup, resource access through the attached activity, and a single loading dialog shared by
 * startLoading and endLoading.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.DialogUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.ProgressDialog;

/**
 * Base of the fragments: {@link #initContentView(Bundle)} builds the view, then data,
 * listeners and the day/night mode are set up in that order.
 */
public abstract class AppBaseFragment extends Fragment {

    /**
     * Support library key of the saved child fragments.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";

    /**
     * The activity the fragment is attached to.
     */
    protected Activity mContext;

    /**
     * Id of the item the fragment shows, as far as the screen keeps one.
     */
    public String mZData;

    private View rootView;
    private ProgressDialog loadingDialog;

    protected abstract View initContentView(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getStringZ and getColorZ read this field, so they need the fragment to be attached
        // first.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = initContentView(savedInstanceState);
        // The view is padded only when the subclass opts in and the root is a ViewGroup.
        if (isPaddingLR() && rootView instanceof ViewGroup) {
            ScreenManager.setPaddingLR((ViewGroup) rootView);
        }
        initViewData();
        initViewListener();
        // false, because at creation the mode comes from ModeInfo and not from a change while the
        // fragment was shown.
        initDayOrNight(getDayOrNight(), false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips a page that is hidden or is not the visible page of a pager, so only the page on
        // screen is counted.
        if (getUserVisibleHint() && !isHidden()) {
            changeHwaData();
            performPv();
        }
    }

    protected void initViewData() {
    }

    protected void initViewListener() {
    }

    /**
     * @param isDay       true for the day theme
     * @param isBroadcast true when the mode changed while the screen was shown
     */
    protected void initDayOrNight(boolean isDay, boolean isBroadcast) {
    }

    protected boolean isPaddingLR() {
        return false;
    }

    /**
     * Page-view statistics hook.
     */
    protected void performPv() {
    }

    /**
     * Statistics hook for the data the page shows.
     */
    protected void changeHwaData() {
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivityZ() {
        return getActivity();
    }

    public boolean getDayOrNight() {
        return ModeInfo.isDay();
    }

    protected View inflate(int layoutId) {
        // Falls back to mContext once getActivity is null; inflating with no parent drops the root
        // element's layout params.
        return LayoutInflater.from(getActivity() != null ? getActivity() : mContext).inflate(layoutId, null);
    }

    public String getStringZ(int resId) {
        return mContext.getString(resId);
    }

    public int getColorZ(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * The argument under key, or defValue when there are no arguments or no such key.
     */
    protected Object getArgumentValues(String key, Object defValue) {
        Bundle args = getArguments();
        // containsKey tells a stored null apart from a missing key: a key put with null returns
        // null, not defValue.
        if (args == null || !args.containsKey(key)) {
            return defValue;
        }
        return args.get(key);
    }

    /**
     * Drops the saved child fragments so they are not restored next to the ones the fragment
     * adds itself.
     */
    protected void removeSubFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
    }

    protected void startLoading() {
        // A new dialog is made only when none is showing, so nested calls do not stack dialogs.
        if (getActivity() != null && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = ProgressDialog.create(getActivity());
        }
    }

    protected void startLoading(int msgResId) {
        startLoading();
        // Still null when startLoading found no activity and no dialog had been made before.
        if (loadingDialog != null) {
            loadingDialog.setMessage(getStringZ(msgResId));
        }
    }

    protected void endLoading() {
        // The field keeps the closed dialog; the next startLoading replaces it once isShowing is
        // false.
        DialogUtil.closeDialogSafe(loadingDialog);
    }
}
