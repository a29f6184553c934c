// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import z.td.component.holder.base.BaseHolder;
import z.td.component.view.CustomPagerSlidingTabScrip;

/** A holder around a CustomPagerSlidingTabScrip. */
public class CustomPagerSlidingTabScripHolder extends BaseHolder<Object> {
    private CustomPagerSlidingTabScrip tabScrip;

    public CustomPagerSlidingTabScripHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        tabScrip = new CustomPagerSlidingTabScrip(mContext);
        return tabScrip;
    }

    public CustomPagerSlidingTabScrip getTabScrip() {
        getRootView();
        return tabScrip;
    }

    /** Call after the pager has its adapter: the tabs are built from its titles. */
    public void setViewPager(ViewPager pager) {
        getTabScrip().setViewPager(pager);
    }
}
