/*
 * Builds a three-tab video list screen: a tab strip is placed into the title container and a
 * fragment pager into the main container, and the strip is then bound to the pager so tabs and
 * pages move together. initContentView creates and styles both holders, and initViewData fills the
 * titles, installs an adapter that builds one MainVideoListTypeFragment per tab with different
 * arguments, and binds the strip, so it relies on the holders already existing. A post-video
 * button opens the video posting screen when tapped. initDayOrNight applies one fixed set of
 * colours and hides the night overlay without consulting either flag.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.app.publics.ConfigInfoManager;
import com.huawei.it.xinsheng.lib.publics.bbs.activity.ThreadActivity;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import z.td.component.holder.CustomPagerSlidingTabScripHolder;
import z.td.component.holder.FragmentViewPagerHolder;
import z.td.component.holder.adapter.interfaces.IAdapter;
import z.td.component.utils.ResourceUtil;
import z.td.component.view.CustomPagerSlidingTabScrip;

public class MainVideoListOutFragment extends AppBaseFragment {

    private CustomPagerSlidingTabScrip tabScrip;

    private FragmentViewPagerHolder mViewPagerHolder;

    private CustomPagerSlidingTabScripHolder scripHolder;
    /**
     * Tab titles in page order; the adapter's size and titles come from this list, so index 0, 1,
     * 2 here must match the cases in getItem.
     */
    private List<String> topViewList = new ArrayList<>();

    @Override
    protected boolean isPaddingLR() {
        return true;
    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        View rootView = inflate(R.layout.fragment_video_list2);
        fr_night_coverage = rootView.findViewById(R.id.fr_night_coverage);
        ivToPostVideo = rootView.findViewById(R.id.iv_to_postvideo);
        // The button is hidden when the app bottom bar is configured as open, and shown otherwise.
        ivToPostVideo.setVisibility(ConfigInfoManager.Companion.isOpenAppBottomBar()?View.GONE:View.VISIBLE);
        FrameLayout fl_contain_title = rootView.findViewById(R.id.fl_contain_title);
        scripHolder = new CustomPagerSlidingTabScripHolder(mContext);
        scripHolder.addSelf2View(fl_contain_title);
        tabScrip = scripHolder.getTabScrip();
        tabScrip.setShouldExpand(true);
        tabScrip.setCompactItemLayout(true);
        // Selected and unselected text use the same 14dp size, so a tab label does not change size
        // when it is selected.
        tabScrip.setTextSize(ResourceUtil.dip2px(14));
        tabScrip.setTextSizeSelect(ResourceUtil.dip2px(14));
        tabScrip.setIndicatorHeight(ResourceUtil.dip2px(3));
        tabScrip.setUnderlineHeight(ResourceUtil.dip2px(0.5f));
        tabScrip.setIndicatorColor(Color.parseColor("#ff8000"));
        tabScrip.setTextColor(Color.parseColor("#FF7E7B76"));

        FrameLayout fl = rootView.findViewById(R.id.fl_main);
        mViewPagerHolder = new FragmentViewPagerHolder(getActivityZ());
        mViewPagerHolder.addSelf2View(fl);
        // With three pages and a limit of 2, every page is within two of the current one, so once
        // created all three stay alive while swiping.
        mViewPagerHolder.getViewPager().setOffscreenPageLimit(2);
        return rootView;
    }

    @Override
    protected void initViewData() {
        topViewList.add(ResourceUtil.getString(R.string.str_video_contentlist_recommended));
        topViewList.add(ResourceUtil.getString(R.string.str_video_contentlist_subject));
        topViewList.add(ResourceUtil.getString(R.string.str_video_contentlist_latest));
        // Pages are created on demand by position; the adapter holds no fragments itself.
        IAdapter<Fragment> adpter = new IAdapter<Fragment>() {

            @Override
            public int getSize() {
                return topViewList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return topViewList.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                switch (position) {
                    // Tab 1 passes sortType "0" with filterPic "6", tab 2 passes "4" with no
                    // filter, and tab 0 or any other position falls through to "0" with no filter.
                    case 1:
                        fragment = MainVideoListTypeFragment.newInstance("0", "6");
                        break;
                    case 2:
                        fragment = MainVideoListTypeFragment.newInstance("4", null);
                        break;
                    case 0:
                    default:
                        fragment = MainVideoListTypeFragment.newInstance("0", null);
                        break;
                }
                return fragment;
            }
        };

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        mViewPagerHolder.setFragmentAdapter(getChildFragmentManager(), adpter);

        // Runs after the adapter is installed, so the pager handed to the strip already has its
        // pages and titles.
        scripHolder.setViewPager(mViewPagerHolder.getViewPager());
    }

    @Override
    protected void initViewListener() {
        ivToPostVideo.setOnClickListener(new View.OnClickListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics call runs before navigation so the click is recorded even if
                // opening the post screen fails.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                ThreadActivity.postVideo(getContext());
            }
        });
    }

    /**
     * Assigned in initContentView; initViewListener and initDayOrNight dereference them, so they
     * must run after it.
     */
    private ImageView ivToPostVideo;
    private FrameLayout fr_night_coverage;

    @Override
    protected void initDayOrNight(boolean isDay, boolean isBroadcast) {
        // The same colour resources are applied whatever isDay and isBroadcast are.
        getRootView().setBackgroundColor(ResourceUtil.getColor(R.color.app_main_back_color));
        tabScrip.setTabTextColorSelect(ResourceUtil.getColor(R.color.color_ff8000));
        tabScrip.setUnderlineColor(ResourceUtil.getColor(R.color.color_d5d5d5));

        // The overlay is hidden on every call, so it never shows from this method.
        fr_night_coverage.setVisibility(View.GONE);

    }

}
