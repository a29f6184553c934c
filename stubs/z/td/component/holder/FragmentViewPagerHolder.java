// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import z.td.component.holder.adapter.interfaces.IAdapter;
import z.td.component.holder.base.BaseHolder;

/** A ViewPager of fragments. */
public class FragmentViewPagerHolder extends BaseHolder<Object> {
    private ViewPager viewPager;

    public FragmentViewPagerHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        viewPager = new ViewPager(mContext);
        // A fragment pager needs an id for its fragments' container.
        viewPager.setId(View.generateViewId());
        return viewPager;
    }

    public ViewPager getViewPager() {
        getRootView();
        return viewPager;
    }

    /** Pages are the adapter's fragments, titled by getPageTitle. */
    public void setFragmentAdapter(FragmentManager fm, final IAdapter<Fragment> adapter) {
        getViewPager().setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public int getCount() {
                return adapter.getSize();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return adapter.getPageTitle(position);
            }
        });
    }
}
