// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import z.td.component.holder.adapter.interfaces.IAdapter;
import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.ViewUtil;
import z.td.component.view.CustomPagerSlidingTabScrip;

/** A tab bar (tab strip plus a switch text, hidden at first) over a ViewPager whose pages are holders. */
public class TabViewPagerHolder2 extends BaseHolder<Object> {
    private LinearLayout tabRoot;
    private CustomPagerSlidingTabScrip viewTabs;
    private TextView lanSwitch;
    private ViewPager viewPager;

    public TabViewPagerHolder2(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        tabRoot = new LinearLayout(mContext);
        tabRoot.setOrientation(LinearLayout.HORIZONTAL);
        tabRoot.setGravity(Gravity.CENTER_VERTICAL);
        viewTabs = new CustomPagerSlidingTabScrip(mContext);
        viewTabs.setShouldExpand(true);
        tabRoot.addView(viewTabs, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        lanSwitch = new TextView(mContext);
        lanSwitch.setGravity(Gravity.CENTER);
        lanSwitch.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        lanSwitch.setVisibility(View.GONE);
        tabRoot.addView(lanSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(tabRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        viewPager = new ViewPager(mContext);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Pages are the adapter's holders (their root views), titled by getPageTitle. */
    @SuppressWarnings("rawtypes")
    public void setAdapter(final IAdapter<BaseHolder> adapter) {
        getRootView();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getSize();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = adapter.getItem(position).getRootView();
                ViewUtil.removeAllParent(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return adapter.getPageTitle(position);
            }
        });
        viewTabs.setViewPager(viewPager);
    }

    public ViewPager getViewPager() {
        getRootView();
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        getViewPager().addOnPageChangeListener(listener);
    }

    public TextView getLanSwitch() {
        getRootView();
        return lanSwitch;
    }

    public CustomPagerSlidingTabScrip getViewTabs() {
        getRootView();
        return viewTabs;
    }

    public View getTabRoot() {
        getRootView();
        return tabRoot;
    }
}
