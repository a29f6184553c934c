/*
 * Lays out a progress wheel and a column of two texts in a padded row, taking the state text from
 * one of three labels. setState picks the label and shows the wheel only while refreshing. The
 * label setters store the new text and reapply the current state, so a change shows at once. The
 * last-updated line stays gone until a non-empty label is set.
 */
package com.huawei.it.xinsheng.lib.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

/**
 * Header or footer of a pull-to-refresh view: a progress wheel, the state text and the last
 * update time.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /**
     * Values for setState; any value other than STATE_PULL or STATE_RELEASE shows the refreshing
     * label.
     */
    static final int STATE_PULL = 0;
    static final int STATE_RELEASE = 1;
    static final int STATE_REFRESHING = 2;

    private final ProgressBar progressBar;
    private final TextView tvLabel;
    private final TextView tvUpdated;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    /**
     * -1 only until the constructor's setState(STATE_PULL) call, after which it always holds the
     * last state applied.
     */
    private int state = -1;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10dp in pixels, used for the padding and the text margin, and doubled for the wheel's
        // 20dp square.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(pad * 2, pad * 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLabel = new TextView(context);
        tvUpdated = new TextView(context);
        tvUpdated.setVisibility(GONE);
        texts.addView(tvLabel);
        texts.addView(tvUpdated);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(texts, lp);
        pullLabel = context.getString(R.string.lib_pull_to_refresh_pull);
        releaseLabel = context.getString(R.string.lib_pull_to_refresh_release);
        refreshingLabel = context.getString(R.string.lib_pull_to_refresh_refreshing);
        setState(STATE_PULL);
    }

    void setState(int newState) {
        state = newState;
        // INVISIBLE rather than GONE keeps the wheel's space, so the texts don't shift when
        // refreshing starts.
        progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        tvLabel.setText(newState == STATE_PULL ? pullLabel : newState == STATE_RELEASE ? releaseLabel : refreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        tvUpdated.setText(label);
        // An empty or null label hides the line, so it takes no height.
        tvUpdated.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        // Reapplying the current state shows the new text at once if the pull state is active.
        setState(state);
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
        setState(state);
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
        setState(state);
    }
}
