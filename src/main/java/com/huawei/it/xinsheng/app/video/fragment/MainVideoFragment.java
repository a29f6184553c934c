/*
 * Hosts the video module's home tabs. Labels from VideoInfoManager become indicator titles and
 * pager pages, one page per label except a trailing label whose name contains the live title. That
 * live tab has no page and opens live playback when tapped, and the pager's slide callback with
 * orient 1 opens live playback as well. Setup runs in order: initContentView finds the views,
 * initViewData builds the adapter and indicator, then initViewListener adds listeners and a
 * broadcast receiver that selects a tab by its label text. onDetach unregisters that receiver. The
 * adapter's getCount also turns the pager's bounce effect on or off.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoLabel;
import com.huawei.it.xinsheng.lib.publics.widget.popupmenu.XsPopupMenu;
import com.huawei.it.xinsheng.lib.publics.widget.viewpager.XsIndicatorFontSizeItemView;
import com.huawei.it.xinsheng.lib.publics.widget.viewpager.XsViewpagerIndicator;

import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.view.BoundViewPager;
import z.td.component.view.interfaces.OnSlidingListener;

/**
 * 视频模块首页向
 */
public class MainVideoFragment extends AppBaseFragment {

    /**
     * Broadcasts with this action carry, under ACTION_RECEIVER_TO_VALUE_KEY, the label text of the
     * tab to select; the receiver built in initViewListener handles them.
     */
    public static final String ACTION_RECEIVER_TO_MODEL = "receiver_to_model";
    public static final String ACTION_RECEIVER_TO_VALUE_KEY = "receiver_value_key";

    /**
     * Created and registered in initViewListener only when an activity is attached; onDetach
     * unregisters it.
     */
    private BroadcastReceiver goToModulReceiver;

    /**
     * ViewPager
     */
    private BoundViewPager mViewPager;
    private XsViewpagerIndicator mViewPagerIndicator;
    private XsPopupMenu mPopupMenu;

    private ImageButton buttonRight;
    /**
     * Label list from VideoInfoManager, read by parseHomeData and by every adapter getCount and
     * getItem call, so it is set before the adapter is attached.
     */
    private List<VideoLabel> mLabels;

    /**
     * Names of all labels including a trailing live label, so it can be one longer than the
     * adapter's page count; it stays null when parseHomeData returns early.
     */
    private String[] tabLabels;
    private View rootView;

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        rootView = inflate(R.layout.fragment_video_main);
        initView(rootView);
        return rootView;
    }

    private void initView(View root) {
        mViewPager = (BoundViewPager) root.findViewById(R.id.vPager);
        // Bounce starts on; the adapter's getCount turns it off when the last label is not a live
        // label.
        mViewPager.isNeedBound(true);
        mViewPagerIndicator = (XsViewpagerIndicator) root.findViewById(R.id.id_stickynavlayout_indicator);

        buttonRight = (ImageButton) root.findViewById(R.id.imgbtn_title_right);
        buttonRight.setImageResource(R.drawable.menu_dot_icon_selector);
    }

    @Override
    protected void initViewData() {
        parseHomeData();
    }

    @Override
    protected void initViewListener() {

        if (getActivity() != null) {
            IntentFilter goToModulFilter = new IntentFilter(ACTION_RECEIVER_TO_MODEL);
            goToModulReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (tabLabels != null) {
                        String labelValue = intent.getStringExtra(ACTION_RECEIVER_TO_VALUE_KEY);
                        // The loop leaves i at the first label equal to the extra; with no match i
                        // ends at tabLabels.length. An i with no page (no match, or the trailing live
                        // tab) changes nothing.
                        int i;
                        for (i = 0; i < tabLabels.length; i++) {
                            assert labelValue != null;
                            if (labelValue.equals(tabLabels[i])) {
                                break;
                            }
                        }
                        if (i < mViewPager.getAdapter().getCount()) {
                            // false switches pages without the smooth scroll animation.
                            mViewPager.setCurrentItem(i, false);
                        }
                    }
                }
            };
            Broadcast.registerReceiver(goToModulReceiver, goToModulFilter);
        }

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopupWindow(v);
            }
        });

        mViewPager.setOnSlidingListener(new OnSlidingListener() {
            @Override
            public void onSliding(int orient) {
                // Orient 1 from the bounding pager opens live playback, the same action as tapping
                // the live tab.
                if (orient == 1) {
                    actionToVideoLike();
                }
            }
        });
        mViewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int flag = 2;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                flag = 2;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == 1) {
                    flag = 1;
                }
            }
        });
    }

    private void showMenuPopupWindow(View view) {
        // The popup menu is built on the first tap and reused after that.
        if (mPopupMenu == null) {
            mPopupMenu = new XsPopupMenu(getActivity(), R.menu.navigation_menu);
        }
        mPopupMenu.showAsDropDownAndAlignRight(view);
    }

    @Override
    public void initDayOrNight(boolean isDay, boolean isNeedRefresh) {
        rootView.setBackgroundResource(isDay ? R.drawable.bg_ffffff : R.drawable.bg_444357);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the registration made in initViewListener.
        Broadcast.unregisterReceiver(goToModulReceiver);
    }

    private void parseHomeData() {

        mLabels = VideoInfoManager.getVideoLabelData();
        // Without sort data no adapter or tab labels are set, so the pager stays empty and the
        // broadcast receiver ignores every message.
        if (VideoInfoManager.getVideoSortData().size() <= 0)
            return;

        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        tabLabels = parseLabel(mLabels);
        mViewPagerIndicator.setIndicatorAndItemView(tabLabels, XsIndicatorFontSizeItemView.class);
        mViewPagerIndicator.setViewPager(mViewPager);
        // 最后一项为直播时，点击它跳转到直播
        if (mLabels.get(mLabels.size() - 1).getName().contains(getStringZ(R.string.live_tittle))) {
            // Index tabLabels.length - 1 is the live tab, which has no page because getCount
            // leaves it out.
            mViewPagerIndicator.setSpecialClickListener(tabLabels.length - 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionToVideoLike();
                }
            });
        }
    }

    /**
     * Serves one page per label and leaves out a trailing live label.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Example: labels home, news, live give a count of 2 with bounce on; labels home, news
            // give 2 with bounce off. An empty list gives 0 and leaves the bounce setting
            // unchanged.
            int labelCount = mLabels.size();
            if (labelCount > 0) {
                if (mLabels.get(labelCount - 1).getName().contains(getStringZ(R.string.live_tittle))) {
                    // Bounce is set as a side effect of the count query, so it is updated each
                    // time the adapter is asked for its count.
                    setViewPagerBound(true);
                    labelCount = labelCount - 1;
                } else {
                    setViewPagerBound(false);
                }
            }
            return labelCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A label whose name contains the home page string gets the index fragment with its id
            // as labelId; every other label gets a content fragment keyed by its id.
            if (mLabels.get(position).getName().contains(getStringZ(R.string.home_page))) {
                Bundle args = new Bundle();
                args.putString("labelId", mLabels.get(position).getId());
                fragment = VideoInfoManager.getVideoIndexFragment(getContext(), args);
                fragment.setArguments(args);
            } else {
                fragment = VideoInfoManager.getVideoContentFragment(getContext(), new Bundle(), mLabels.get(position).getId());
            }
            return fragment;
        }

    }

    /**
     * Keeps label order, so tab index i matches mLabels index i and pager page i.
     */
    private String[] parseLabel(List<VideoLabel> clist) {
        String[] result = new String[clist.size()];
        for (int i = 0; i < clist.size(); i++) {
            result[i] = clist.get(i).getName();
        }
        return result;
    }

    /**
     * 动作至视频直播
     */
    private void actionToVideoLike() {
        ActivitySkipUtils.videoPlayLiveSkip(getActivity(), "");
    }

    /**
     * 设置viewPager是否有弹簧效果
     *
     * @param isNeedBound false表示没有弹簧效果
     */
    public void setViewPagerBound(boolean isNeedBound) {
        mViewPager.isNeedBound(isNeedBound);
    }
}
