package com.huawei.it.xinsheng.lib.widget.pulltorefresh;

/**
 * Texts of the pull header/footer of a {@link PullToRefreshBase}.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
