/*
 * Shows one video category as a tab strip of sort names, a content area hosting a
 * MainVideoListFragment child, and a filter panel that can be folded away. The panel is built
 * lazily the first time the filter button is pressed. Its row 0 holds categories, either as text
 * chips or as a parent RadioGroup. When any category has children, a hidden row 1 holds the
 * sub-category group. Each later row holds the tags of one tag group, which the CommonGetModel
 * request returns through onMessageResponse. Every selection is stored in map under its row
 * number, and refreshData turns rows 0 to 3 into cate_id, labelId and cateType and pushes them to
 * the child list fragment. dataModel and map only exist after initFragmentData runs from
 * initViewListener, so the network request and filter clicks depend on that call having happened
 * first.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.TagObj;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlSet;
import com.huawei.it.xinsheng.lib.publics.video.bean.TagListLabelObj;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoLabel;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoSortBean;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoTagList;
import com.huawei.it.xinsheng.lib.publics.video.model.BussMessageResponse;
import com.huawei.it.xinsheng.lib.publics.video.model.CommonGetModel;
import com.huawei.it.xinsheng.lib.publics.video.utils.VideoPublicParsers;
import com.huawei.it.xinsheng.lib.publics.widget.viewpager.CustomPagerSlidingTabScrip;
import com.huawei.it.xinsheng.lib.widget.interfaces.TabItemClickListener;
import com.huawei.it.xinsheng.lib.widget.showhidelayout.RefreshLinearLayout;
import com.huawei.it.xinsheng.lib.widget.tab.HorizontalTabLabel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.ZShowView;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.LogUtil;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;

/**
 * 通用视频类型Fragment
 */
public class MainVideoCommonFragment extends AppBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, BussMessageResponse {

    /**
     * Tag strings set on the radio groups and the scroll view built at run time, so
     * findViewWithTag can find them again and onCheckedChanged can tell which group fired.
     */
    public static final String VIDEO_LABEL_RADIO_GROUP_TAG = "labelgroup";
    public static final String VIDEO_CHILD_CLASS_RADIO_GROUP_TAG = "childrenClass";
    public static final String VIDEO_CHILD_CLASS_SCROLL_VIEW_TAG = "childrenScrollView";
    public static final String VIDEO_PARENT_CLASS_RADIO_GROUP_TAG = "parentClass";

    private static final String TAG = "ShowListActivity";
    /**
     * Bundle key for the selected sort tab; onSaveInstanceState writes it and onCreate reads it
     * back into currentIndex.
     */
    private static final String SAVE_CURRENT_INDEX = "current_index";
    /**
     * Fragment tag of the single child list fragment; showFragment replaces it under this tag, and
     * loadLazy and refreshData look it up by the same tag.
     */
    private static final String CURRENTFRAGMENTTAB = "current_fragment_tag";
    /**
     * Stays null until a tag-list response with code "1" is parsed; while it is null,
     * changeFilterState builds no tag rows and never opens the panel.
     */
    private ArrayList<VideoTagList> mTagList = null;
    /**
     * One LayoutParams instance shared by every chip, created on first use in setTabTextAttribute.
     */
    private LinearLayout.LayoutParams params = null;
    private CommonGetModel dataModel;
    /**
     * Category passed in the arguments; its id is the starting cate_id and its result list
     * supplies the category row.
     */
    private VideoLabel tLabel = null;
    private boolean isVisibleToUser;
    /**
     * Maps a filter row number to the TagObj selected in that row. Row 0 is the category; tag rows
     * start at 2 when isMoreMenu is true (row 1 is the sub-category container), otherwise at 1.
     */
    private HashMap<Integer, TagObj> map;
    private View viewLine;
    private String cate_id;
    private int currentIndex;
    private int widthPixels;
    private float density;
    private ImageView img_filter;
    private View lly_tabs;
    private TextView btn_filter;
    private View filter_indicator;
    private LinearLayout filterWrapper;
    private LinearLayout root;
    private View Line;
    private LinearLayout lly_filter;
    private HorizontalTabLabel tabLabelLayout;
    private ZShowView zShowView;
    private View rootView;
    private BroadcastReceiver mBoundErrorReceiver;
    /**
     * Row containers in row order, so an index here equals the row number stored in each TagObj;
     * clearAllBackground and setDefaultMapTag rely on this.
     */
    private ArrayList<LinearLayout> lstLayout;
    /**
     * True when at least one category has sub-categories; this switches row 0 from text chips to
     * radio groups and adds the hidden row 1.
     */
    private boolean isMoreMenu;

    /**
     * Label id of the "unlimited" chip in a tag row; refreshData leaves rows holding it out of
     * labelId.
     */
    private static final String NO_LABELID = "-100";
    private String labelId = "";
    /**
     * Set just before the parent group is cleared by code, so the callback that clearing triggers
     * is skipped once.
     */
    private boolean isPassEvent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads tLabel and cate_id from the arguments before anything else, because later setup
        // methods read tLabel without a null check.
        getArgumentdata();
        if (savedInstanceState != null) {
            // Restores the tab position that loadLazy uses to choose which sort to show first.
            currentIndex = savedInstanceState.getInt(SAVE_CURRENT_INDEX);
        }
        removeSubFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void getNetData() {
        if(getActivity() != null) {
            // The answer arrives asynchronously in onMessageResponse; dataModel must already have
            // been created by initFragmentData.
            String tagListUrl = UrlSet.getTagListUrl();
            dataModel.getRequest("", tagListUrl, true);
        }
    }

    /**
     * 动态设置RadioButton的左间距
     */
    private void setRadioButtonMargin(RadioButton rb) {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 5 dp left gap is converted to pixels with the screen density, e.g. density 3.0 gives
        // a 15 px margin.
        lp.setMargins((int)(5 * ScreenManager.getDensity(getContext())), 0, 0, 0);
        rb.setLayoutParams(lp);
    }

    /**
     * 检查分类中是否含有二级分类，以决定下拉菜单的样式
     */
    private void checkMenuType() {
        isMoreMenu = false;
        // Stops at the first category whose own result list is non-empty; tLabel.getResultList()
        // must not be null here.
        for (VideoLabel classInfo : tLabel.getResultList()) {
            if (classInfo.getResultList() != null && classInfo.getResultList().size() > 0) {
                isMoreMenu = true;
                break;
            }
        }
    }

    /**
     * 添加下拉选择分类的布局
     */
    private void addCateLayout() {
        // Builds row 0, and row 1 when isMoreMenu is true, appending them to lstLayout and
        // lly_filter before initFilter adds the tag rows, so that list indices match row numbers.
        if (getActivity() == null) {
            return;
        }
        HorizontalScrollView mScrollView = new HorizontalScrollView(getActivity());
        mScrollView.setHorizontalScrollBarEnabled(false);
        final LinearLayout lly_view = new LinearLayout(getActivity());
        lstLayout.add(lly_view);
        if (isMoreMenu) {
            lly_view.setOrientation(LinearLayout.HORIZONTAL);
            // 视频的一级分类
            if (tLabel.getResultList() != null && tLabel.getResultList().size() > 0) {
                float size;
                // The larger text dimension is used only when the screen is exactly 1080 px wide;
                // any other width, such as 720 or 1440, gets the smaller one.
                if (widthPixels == 1080) {
                    size = getResources().getDimension(R.dimen.space_middle_bigger);
                }
                else {
                    size = getResources().getDimension(R.dimen.space_middle_small);
                }

                RadioGroup rg = new RadioGroup(getActivity());
                rg.setOrientation(LinearLayout.HORIZONTAL);
                rg.setTag(VIDEO_PARENT_CLASS_RADIO_GROUP_TAG);
                // The group must carry VIDEO_PARENT_CLASS_RADIO_GROUP_TAG, because
                // onCheckedChanged finds it by that tag and branches on it.
                lly_view.addView(rg);

                // 如果长度就一个的时候，就没有“全部”这个Item
                if (tLabel.getResultList().size() > 1) {
                    RadioButton mainVideoClass = (RadioButton) inflate(R.layout.view_cb_video_filter_menu);
                    mainVideoClass.setText(ResourceUtil.getString(R.string.all));
                    // The "All" button gets id 10001 and a VideoLabel copied from tLabel, so
                    // checking it filters by the parent category's own id and cate type.
                    mainVideoClass.setId(Integer.parseInt("1") + 10000);
                    mainVideoClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
                    mainVideoClass.setChecked(true);
                    setRadioButtonMargin(mainVideoClass);
                    rg.addView(mainVideoClass);
                    VideoLabel allLabel = new VideoLabel();
                    allLabel.setId(tLabel.getId());
                    allLabel.setName(tLabel.getName());
                    allLabel.setCateType(tLabel.getCateType());
                    mainVideoClass.setTag(allLabel);

                }
                // 其他分类
                for (VideoLabel classInfo : tLabel.getResultList()) {
                    // A category whose id is "999999" gets no button.
                    if (!classInfo.getId().equals("999999")) {
                        RadioButton videoClass = (RadioButton) inflate(R.layout.view_cb_video_filter_item_menu);
                        videoClass.setText(classInfo.getName());
                        videoClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
                        // View ids are the numeric category id plus 10000, e.g. "25" becomes
                        // 10025; an id that is not an integer makes parseInt throw
                        // NumberFormatException.
                        videoClass.setId(Integer.parseInt(classInfo.getId()) + 10000);
                        videoClass.setTag(classInfo);
                        if (classInfo.getResultList() != null && classInfo.getResultList().size() > 0) {
                            // A trailing arrow marks categories that have sub-categories.
                            videoClass.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.public_tab_sec_label_drow, 0);
                            videoClass.setCompoundDrawablePadding(5);
                        }
                        setRadioButtonMargin(videoClass);
                        rg.addView(videoClass);
                    }
                }
                // The listener is attached only after all buttons are added, so the initial
                // setChecked on "All" does not trigger onCheckedChanged.
                rg.setOnCheckedChangeListener(this);
            }
        } else {
            // 视频分类
            for (int i = 0; i <= tLabel.getResultList().size(); i++) {
                TextView mView = new TextView(getActivity());
                setTabTextAttribute(mView);
                TagObj categoryTag = new TagObj();
                if (i == 0) {
                    categoryTag.setLabelId(tLabel.getId());
                    categoryTag.setLabelName(tLabel.getName());
                    categoryTag.setSeleted(true);
                    mView.setText(ResourceUtil.getString(R.string.all_category));
                    mView.setBackgroundResource(R.drawable.public_corner_selected_bg);
                    mView.setTextColor(0xFFFFFFFF);
                } else {
                    categoryTag.setLabelId(tLabel.getResultList().get(i - 1).getId());
                    categoryTag.setLabelName(tLabel.getResultList().get(i - 1).getName());
                    categoryTag.setSeleted(false);
                    mView.setText(tLabel.getResultList().get(i - 1).getName());
                }
                float size;
                if (widthPixels == 1080) {
                    size = getActivity().getResources().getDimension(R.dimen.space_middle_bigger);
                }
                else {
                    size = getActivity().getResources().getDimension(R.dimen.space_middle_small);
                }
                mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
                categoryTag.setRow(0);
                mView.setTag(categoryTag);
                if (i == 0) {
                    // Only the "all" chip is put into row 0 up front, so the category filter
                    // starts as the parent category.
                    map.put(0, categoryTag);
                }
                lly_view.addView(mView);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagObj t = (TagObj)v.getTag();
                        int mRow = t.getRow();
                        clearAllBackground(mRow);
                        TextView tv = (TextView)v;
                        v.setBackgroundResource(R.drawable.public_corner_selected_bg);
                        tv.setTextColor(0xFFFFFFFF);
                        t.setSeleted(true);
                        v.setTag(t);
                        map.put(mRow, t);
                        refreshData(true, true);
                    }
                });
            }
        }

        mScrollView.addView(lly_view);
        lly_filter.addView(mScrollView);

        // 添加子列表的container
        if (isMoreMenu) {
            // Empty, hidden container at lstLayout index 1 that onCheckedChanged later fills with
            // the sub-category group; its presence is why tag rows start at row 2.
            LinearLayout lly_sub = new LinearLayout(getActivity());
            lly_sub.setOrientation(LinearLayout.HORIZONTAL);
            lly_sub.setVisibility(View.GONE);
            lstLayout.add(lly_sub);
            lly_filter.addView(lly_sub);
        }

    }

    /**
     * Joins the label ids of rows 0 to map.size() - 1 with "-" and appends the size, e.g. rows
     * {0:"12", 1:"-100"} give "12--100,size=2". An exception, such as a missing row or an empty
     * map, is logged and null is returned.
     */
    public String getMapValue() {
        StringBuffer returnStr = new StringBuffer();
        String str = null;
        try {
            for (int i = 0; i < map.size(); i++) {
                TagObj rowTag = map.get(i);
                returnStr.append(rowTag.getLabelId() + "-");
            }
            str = returnStr.toString().substring(0, returnStr.length() - 1) + ",size=" + map.size();
        } catch (Exception e) {
            LogUtil.$_sys("---Exception---" + e.getMessage());
        }
        return str;
    }

    private void initFilter() {
        // Without a loaded tag list, only the request is sent and no rows are built.
        if (mTagList == null) {
            // 如果mTagList为空，初始化数据
            getNetData();
        } else {
            // An empty list triggers a new request but the category row is still built below.
            if (mTagList.size() == 0) {
                getNetData();
            }
            // A new row list for this build, so row numbers count from this build's first row.
            lstLayout = new ArrayList<>();

            if (tLabel != null) {
                addCateLayout();
            }

            // One row per tag group, each starting with an "unlimited" chip followed by the
            // group's tags.
            for (int i = 0; i < mTagList.size(); i++) {
                final VideoTagList videoTag = mTagList.get(i);
                HorizontalScrollView mScrollView = new HorizontalScrollView(getActivity());
                mScrollView.setHorizontalScrollBarEnabled(false);
                final LinearLayout lly_view = new LinearLayout(getActivity());
                lstLayout.add(lly_view);
                // 不限
                TextView mView = new TextView(getActivity());
                setTabTextAttribute(mView);
                final TagObj noLimitTag = new TagObj();
                noLimitTag.setSeleted(false);
                // The "unlimited" chip starts highlighted and carries NO_LABELID, so choosing it
                // drops this row from labelId.
                noLimitTag.setLabelId(NO_LABELID);
                noLimitTag.setLabelName(videoTag.getName());
                if (isMoreMenu) {
                    // Offset by 2 to skip the category row and the sub-category row, or by 1 when
                    // there is no sub-category row.
                    noLimitTag.setRow(i + 2);
                }
                else {
                    noLimitTag.setRow(i + 1);
                }
                mView.setText(ResourceUtil.getString(R.string.unlimit) + videoTag.getName());

                float size;
                if (widthPixels == 1080) {
                    size = getActivity().getResources().getDimension(R.dimen.space_middle_bigger);
                }
                else {
                    size = getActivity().getResources().getDimension(R.dimen.space_middle_small);
                }
                mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);

                mView.setBackgroundResource(R.drawable.public_corner_selected_bg);

                mView.setTextColor(0xFFFFFFFF);
                mView.setTag(noLimitTag);
                lly_view.addView(mView);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagObj t = (TagObj)v.getTag();
                        int mRow = t.getRow();
                        clearAllBackground(mRow);
                        v.setBackgroundResource(R.drawable.public_corner_selected_bg);
                        TextView tv = (TextView)v;
                        v.setTag(t);
                        tv.setTextColor(0xFFFFFFFF);
                        map.put(mRow, t);
                        refreshData(true, true);
                    }
                });
                // A group without tags gets a row holding only the "unlimited" chip.
                if (videoTag.getTags() == null || videoTag.getTags().size() == 0) {
                    mScrollView.addView(lly_view);
                    lly_filter.addView(mScrollView);
                    continue;
                }
                ArrayList<TagListLabelObj> lstObj = videoTag.getTags();
                for (int j = 0; j < lstObj.size(); j++) {
                    TagListLabelObj mLabel = lstObj.get(j);
                    TextView iView = new TextView(getActivity());
                    setTabTextAttribute(iView);
                    TagObj tObj = new TagObj();
                    tObj.setLabelId(mLabel.getLableId());
                    if (isMoreMenu) {
                        tObj.setRow(i + 2);
                    }
                    else {
                        tObj.setRow(i + 1);
                    }

                    tObj.setLabelName(mLabel.getName());
                    // The group's label id decides whether the tag's name is "label1" or "label2";
                    // refreshData reads this name.
                    if (videoTag.getLableId().equals("781")) {
                        tObj.setName("label1");
                    } else {
                        tObj.setName("label2");
                    }

                    iView.setText(mLabel.getName());
                    iView.setTag(tObj);
                    iView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
                    iView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagObj t = (TagObj)v.getTag();
                            int mRow = t.getRow();
                            clearAllBackground(mRow);
                            v.setBackgroundResource(R.drawable.public_corner_selected_bg);
                            TextView tv = (TextView)v;
                            tv.setTextColor(0xFFFFFFFF);
                            t.setSeleted(true);
                            v.setTag(t);
                            map.put(mRow, t);
                            refreshData(true, true);
                        }
                    });
                    lly_view.addView(iView);
                }
                mScrollView.addView(lly_view);
                lly_filter.addView(mScrollView);
            }
        }
    }

    /**
     * Resets every chip in one row to the unselected background and text colour; a row number
     * outside lstLayout is ignored. Only the chip click listeners call it, just before they
     * highlight the clicked chip.
     */
    private void clearAllBackground(int row) {
        if (lstLayout != null && lstLayout.size() > 0 && row < lstLayout.size()) {
            LinearLayout mLayout = lstLayout.get(row);
            int mCount = mLayout.getChildCount();
            for (int i = 0; i < mCount; i++) {
                TextView v = (TextView)mLayout.getChildAt(i);
                v.setBackgroundColor(getActivity().getResources().getColor(R.color.vediolist_background));
                v.setTextColor(getActivity().getResources().getColor(R.color.public_zone_text_black7_color));
            }

        }
    }

    /**
     * Seeds map with a default for every built row once a tag list arrives. Row 0 gets label id ""
     * and every other row gets NO_LABELID. Nothing happens if the filter has not been built yet,
     * because lstLayout is then null.
     */
    private void setDefaultMapTag() {
        if (lstLayout != null) {
            TagObj rowTag;
            View view;
            int size = lstLayout.size();
            for (int i = 0; i < size; i++) {
                rowTag = null;
                view = lstLayout.get(i).getChildAt(0);
                if (view instanceof TextView) {
                    // This is the same TagObj the chip holds, so changing its label id also
                    // changes what that chip carries.
                    rowTag = (TagObj)view.getTag();
                    if (i != 0) {
                        rowTag.setLabelId(NO_LABELID);
                    } else {
                        rowTag.setLabelId("");
                    }
                    view.setTag(rowTag);
                }
                else if (view instanceof RadioGroup) {
                    // A radio-group row gets a fresh TagObj, because the group itself has no
                    // TagObj tag.
                    rowTag = new TagObj();
                    rowTag.setRow(0);
                    if (i != 0) {
                        rowTag.setLabelId(NO_LABELID);
                    }
                    else {
                        rowTag.setLabelId("");
                    }
                }
                // A row whose first child is neither a TextView nor a RadioGroup, such as the
                // still-empty sub-category container, is stored as null.
                map.put(i, rowTag);
            }
        }
    }

    private void setTabTextAttribute(TextView view) {
        view.setFocusable(true);
        // 18 sp is only a default; every caller then sets a pixel size chosen from the screen
        // width.
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        if (params == null) {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels (10, 5, 10, 5) and are not scaled by density.
            params.setMargins(10, 5, 10, 5);
        }
        view.setLayoutParams(params);
        view.setTextColor(getActivity().getResources().getColor(R.color.public_zone_text_black7_color));

    }

    /**
     * Looks up the layout's views, sizes the filter button text and places a ZShowView in the
     * content area. The view starts in the loading state and retries the tag-list request on
     * error. widthPixels is read here, so if it is still 0 the smaller text size is chosen.
     */
    public void initViews(View view) {
        lly_tabs = view.findViewById(R.id.lly_tabs);
        btn_filter = (TextView)view.findViewById(R.id.btn_filter);
        filter_indicator = view.findViewById(R.id.filter_indicator);
        img_filter = (ImageView)view.findViewById(R.id.new_forum_img_filter);
        img_filter.setBackgroundResource(R.drawable.public_tab_arrow_down_icon);
        root = (LinearLayout)view.findViewById(R.id.videolist_root);
        Line = view.findViewById(R.id.lly_view_line);
        filterWrapper = (LinearLayout)view.findViewById(R.id.filter_wrapper);
        viewLine = filterWrapper.findViewById(2047477017);

        float size;
        if (widthPixels == 1080) {
            size = getActivity().getResources().getDimension(R.dimen.space_middle_bigger);
        }
        else {
            size = getActivity().getResources().getDimension(R.dimen.space_middle_small);
        }
        btn_filter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);

        lly_filter = (LinearLayout)view.findViewById(R.id.lly_filter);
        FrameLayout contentFl = (FrameLayout)view.findViewById(R.id.video_content_fl);
        tabLabelLayout = (HorizontalTabLabel)view.findViewById(R.id.video_tab);
        // A retry from the error state re-sends the tag-list request through getNetData.
        zShowView = new ZShowView(getActivity()) {
            @Override
            public void onErrorRetry() {
                super.onErrorRetry();
                MainVideoCommonFragment.this.getNetData();
            }
        };
        contentFl.addView(zShowView.getRootViewZshow());
        zShowView.setStateLoading(true);
    }

    public void setTextSize(View v) {
        // Text size is the small dimension times 2 divided by density, e.g. 42 px at density 3.0
        // gives 28 px.
        float size = getActivity().getResources().getDimension(R.dimen.space_middle_small) * 2f / density;
        if (v instanceof TextView) {
            ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (v instanceof Button) {
            ((Button)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)size);
        } else if (v instanceof CustomPagerSlidingTabScrip) {
            ((CustomPagerSlidingTabScrip)v).setTextSize((int)size);
        }
    }

    /**
     * Only works with a network connection and a created map. Row 0 supplies cate_id and cateType,
     * and rows 1 to 3 supply labelId. If isRefresh is true, the current child list fragment is
     * reloaded with them.
     */
    public void refreshData(boolean isStat, boolean isRefresh) {
        if (NetUtils.isNetworkConnected(getActivity()) && map != null) {
            String cateType = "";
            if (map.get(0) != null) {
                cate_id = map.get(0).getLabelId();
                cateType = map.get(0).getCateType();
            }
            // Reset first, so that when every row is "unlimited" an empty labelId is sent.
            labelId = "";
            StringBuffer bufferLabelNameStr = new StringBuffer();
            StringBuffer bufferStr = new StringBuffer();
            // Rows above 3 are never read, so with isMoreMenu true only the first two tag groups
            // reach labelId.
            for (int i = 1; i < 4; i++) { // 取第1至3行的标签
                TagObj rowTag = map.get(i);
                if (rowTag != null) {
                    String label = rowTag.getLabelId();
                    if (!label.equals(NO_LABELID)) {
                        bufferStr.append(label + "-");
                        bufferLabelNameStr.append(rowTag.getLabelName() + "-");
                        if (rowTag.getName().equals("label1")) {
                        } else if (rowTag.getName().equals("label2")) {
                        }
                    }
                }
            }
            if (bufferStr.length() > 0) {
                // Drops the trailing "-", e.g. "55-60-" becomes "55-60".
                labelId = bufferStr.substring(0, bufferStr.length() - 1);
            }
            if (isRefresh) {
                MainVideoListFragment fg = (MainVideoListFragment)getChildFragmentManager().findFragmentByTag(CURRENTFRAGMENTTAB);
                // The child fragment must already exist under CURRENTFRAGMENTTAB; loadLazy or a
                // tab click creates it.
                fg.refreshFragment(cate_id, labelId, cateType);
            }
        }
    }

    /**
     * Passes the current cate_id and labelId into the new list fragment, so switching sort tabs
     * keeps the active filter.
     */
    private MainVideoListFragment initBoardBlockFragment(String currentSortName) {
        MainVideoListFragment fragment = new MainVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id", cate_id);
        bundle.putString("labelId", labelId);
        bundle.putString("sortType", tLabel.getSortType());
        bundle.putString("cateType", tLabel.getCateType());
        bundle.putString("currentSortName", currentSortName);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void changeFilterState() {
        // The menu type is recomputed first, because initFilter and addCateLayout read isMoreMenu.
        checkMenuType();
        // The panel is built only once, the first time it has no rows.
        if(lly_filter.getChildCount() == 0) {
            initFilter();
        }
        // The panel cannot be opened until a tag list has been loaded.
        if (mTagList == null) {
            return;
        }
        // Toggles the panel, flipping the arrow icon and switching the button and indicator
        // between the normal colours and the brand colour.
        if (lly_filter.getVisibility() == View.VISIBLE) {
            lly_filter.setVisibility(View.GONE);
            img_filter.setBackgroundResource(R.drawable.public_tab_arrow_down_icon);
            btn_filter.setTextColor(getActivity().getResources().getColor(R.color.public_zone_text_black7_color));
            filter_indicator.setBackgroundResource(1057488911);
        } else {
            img_filter.setBackgroundResource(R.drawable.public_tab_arrow_up_icon);
            lly_filter.setVisibility(View.VISIBLE);
            btn_filter.setTextColor(getActivity().getResources().getColor(R.color.public_text_brand_color));
            filter_indicator.setBackgroundResource(R.color.public_text_brand_color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.filter_item_cancel) {
            // The cancel item closes the whole activity.
            getActivity().finish();
        } else if (id == R.id.btn_filter) {
            changeFilterState(); // 弹出Filter
        }
    }

    @Override
    protected void initViewData() {
        // Screen metrics must be set before the views are sized, because initViews and the filter
        // builders compare widthPixels with 1080.
        density = ScreenManager.getDensity(getContext());
        widthPixels = ScreenManager.getWidth(getContext());
    }

    /**
     * Creates the request model and registers this fragment for its responses, creates the
     * selection map, and fills the tab strip. A cate type of "1" shows every sort name; any other
     * value shows a single tab with the category name.
     */
    private void initFragmentData() {
        dataModel = new CommonGetModel(getActivity());
        dataModel.addMessageResponse(this);
        widthPixels = ScreenManager.getWidth(getContext());
        map = new HashMap<Integer, TagObj>();
        if ("1".equals(tLabel.getCateType())) {
            tabLabelLayout.setTabs(VideoInfoManager.getVideoSortNameList(), LayoutParams.WRAP_CONTENT);
        }
        else {
            tabLabelLayout.setTabs(new String[]{tLabel.getName()}, LayoutParams.WRAP_CONTENT);
        }
        if (mTagList == null) {
            // 如果mTagList为空，初始化数据
            getNetData();
        }
    }

    private void getArgumentdata() {
        // An empty VideoLabel stands in when the arguments carry none, so tLabel is never null
        // afterwards.
        tLabel = (VideoLabel)getArgumentValues("VideoLabel", new VideoLabel());
        cate_id = tLabel.getId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is kept because the hint can arrive before the view exists; initContentView
        // then performs the deferred loadLazy.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && lly_tabs != null && rootView != null) {
            loadLazy(true);
        }
    }

    protected boolean isTabFragment() {
        return true;
    }

    private void loadLazy(boolean isVisibleToUser) {
        // 当tab第一次被点击的时候加载
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag(CURRENTFRAGMENTTAB);
        if(getActivity() != null) {
            if (lly_tabs.getVisibility() != View.VISIBLE) {
                lly_tabs.setVisibility(View.VISIBLE);

            }
            if (fragmentByTag == null) {
                showFragment(((VideoSortBean) VideoInfoManager.getVideoSortData().get(currentIndex)).getCateName());
            } else {
                ((MainVideoListFragment)fragmentByTag).setUserVisible(isVisibleToUser);
            }
            zShowView.setStateSuccess();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selected tab so that a re-created fragment opens the same sort.
        outState.putInt(SAVE_CURRENT_INDEX, tabLabelLayout.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViewListener() {
        btn_filter.setOnClickListener(this);
        tabLabelLayout.setTabClickListener(new TabItemClickListener() {
            public void onTabClick(int index, View view) {
                // Each tab click builds and shows a new list fragment for the sort at that index.
                showFragment(((VideoSortBean) VideoInfoManager.getVideoSortData().get(index)).getCateName());
            }
        });
        if(mBoundErrorReceiver == null) {
            mBoundErrorReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(getView() != null) {
                        getView().requestLayout();
                        getView().invalidate();
                    }
                }
            };
            // Registered once per view; onDestroyView unregisters it. A broadcast only re-lays out and
            // redraws the current view, and only when one exists.
            Broadcast.BOUND_UPDATE_VIEW.registerReceiver(mBoundErrorReceiver);
        }
        // Runs after the listeners are set; from here dataModel and map exist, which getNetData,
        // refreshData and the filter clicks need.
        initFragmentData();
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in initViewListener; clearing the field lets the next view
        // registration create a new receiver.
        Broadcast.unregisterReceiver(mBoundErrorReceiver);
        mBoundErrorReceiver = null;
        super.onDestroyView();
    }

    private void showFragment(String currentSortName) {
        MainVideoListFragment videoListFragment = initBoardBlockFragment(currentSortName);
        videoListFragment.isShouldLoadData(true);
        // replace keeps at most one child under CURRENTFRAGMENTTAB; commitAllowingStateLoss lets
        // the commit go through even after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.video_content_fl, videoListFragment, CURRENTFRAGMENTTAB).commitAllowingStateLoss();
    }

    public void setScrollView(View view) {
        // Forwards the scroll target only when the root layout is a RefreshLinearLayout.
        if (rootView instanceof RefreshLinearLayout) {
            ((RefreshLinearLayout)rootView).setTargetView(view);
        }
    }

    @Override
    protected void initDayOrNight(boolean isDay, boolean isBroadcast) {
        // Most backgrounds here are set from the same resources whatever isDay is; only zShowView
        // and tabLabelLayout receive the flag.
        zShowView.onDisModeChangeZ(isDay);
        root.setBackgroundResource(R.color.feedListbackground);
        tabLabelLayout.setBackgroundResource(R.drawable.public_tab_indicator_bottom_bg);
        filterWrapper.setBackgroundResource(R.drawable.public_tab_indicator_bottom_bg);
        btn_filter.setTextColor(getActivity().getResources().getColor(R.color.search_et_text_color));
        filter_indicator.setBackgroundResource(2046952560);
        viewLine.setBackgroundResource(1057488911);
        Line.setBackgroundColor(getActivity().getResources().getColor(1057488911));
        if (lly_filter != null) {
            lly_filter.setBackgroundResource(R.drawable.public_corner_bg);
        }
        tabLabelLayout.updateMode(isDay);
    }

    protected View initContentView(Bundle savedInstanceState) {
        // Inflates and wires the views; if the fragment was already made visible before the view
        // existed, the lazy load runs now.
        rootView = inflate(R.layout.fragment_video_common);
        initViews(rootView);
        if (isVisibleToUser && lly_tabs.getVisibility() != View.VISIBLE) {
            loadLazy(isVisibleToUser);
        }
        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        String groupTag = (String)group.getTag();
        // 子分类选中时会清除主分类的选中状态，由此再次触发的主分类回调通过isPassEvent过滤
        if (groupTag != null && (!groupTag.equals(VIDEO_PARENT_CLASS_RADIO_GROUP_TAG) || !isPassEvent)) {

            // Index 1 is the sub-category container, which exists only when isMoreMenu is true,
            // the only case in which these radio groups are built.
            LinearLayout groupLayout = lstLayout.get(1);
            float size;
            if (widthPixels == 1080) {
                size = getActivity().getResources().getDimension(R.dimen.space_middle_bigger);
            } else {
                size = getActivity().getResources().getDimension(R.dimen.space_middle_small);
            }

            // “主分类”状态改变了，显示“子分类”
            if (groupTag.equals(VIDEO_PARENT_CLASS_RADIO_GROUP_TAG) && group.getCheckedRadioButtonId() != -1) {
                // The checked button's VideoLabel gives the category id; for "All" this is
                // tLabel's own id, which matches no child entry, so the sub-category row is
                // hidden.
                VideoLabel videoLabel = (VideoLabel)group.findViewById(i).getTag();
                String classId = "";
                if (videoLabel != null) {
                    classId = videoLabel.getId();
                }
                ArrayList<VideoLabel> childrenVideoClass = null;

                // 找出“二级分类”的数据
                for (VideoLabel vtl : tLabel.getResultList()) {
                    if (vtl.getId().equals(classId)) {
                        childrenVideoClass = vtl.getResultList();
                        break;
                    }
                }

                RadioGroup rg;
                HorizontalScrollView hs = null;

                // True when no sub-category group has been created yet; in that case a new scroll
                // view and group are made, otherwise the existing group is emptied and refilled.
                boolean childLayoutIsExist = (groupLayout.findViewWithTag(VIDEO_CHILD_CLASS_RADIO_GROUP_TAG) == null);
                if (childLayoutIsExist) {
                    hs = new HorizontalScrollView(getActivity());
                    hs.setHorizontalScrollBarEnabled(false);
                    rg = new RadioGroup(getActivity());
                    rg.setOrientation(LinearLayout.HORIZONTAL);
                    hs.addView(rg);
                    rg.setTag(VIDEO_CHILD_CLASS_RADIO_GROUP_TAG);
                    hs.setTag(VIDEO_CHILD_CLASS_SCROLL_VIEW_TAG);
                } else {
                    rg = (RadioGroup)groupLayout.findViewWithTag(VIDEO_CHILD_CLASS_RADIO_GROUP_TAG);
                    rg.removeAllViews();
                }

                if(childrenVideoClass != null && childrenVideoClass.size() > 0) {
                    RadioButton videoClass;
                    for (VideoLabel vlo : childrenVideoClass) {
                        videoClass = (RadioButton) inflate(R.layout.view_cb_video_filter_city);
                        videoClass.setText(vlo.getName());
                        // Same id scheme as the parent buttons: numeric id plus 10000.
                        videoClass.setId(Integer.parseInt(vlo.getId()) + 10000);
                        videoClass.setTag(vlo);
                        videoClass.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) size);

                        setRadioButtonMargin(videoClass);
                        rg.addView(videoClass);
                    }
                    rg.setOnCheckedChangeListener(this);

                    if (childLayoutIsExist) {
                        // The scroll view is inserted at index 0 of the container only on its
                        // first creation.
                        groupLayout.addView(hs, 0);
                    }

                    groupLayout.setVisibility(View.VISIBLE);
                } else {
                    // A category without children hides the sub-category row.
                    groupLayout.setVisibility(View.GONE);
                }
            }

            if (groupTag.equals(VIDEO_CHILD_CLASS_RADIO_GROUP_TAG)) {
                LinearLayout parentLayout = lstLayout.get(0);
                RadioGroup parentRG = (RadioGroup)parentLayout.findViewWithTag(VIDEO_PARENT_CLASS_RADIO_GROUP_TAG);
                if (parentRG.getCheckedRadioButtonId() != -1) {
                    // “主分类”中有选中，需要取消；取消会触发“主分类”的回调，所以用isPassEvent标记
                    isPassEvent = true;
                    parentRG.clearCheck();
                }
            }


            // -------生成搜索条件---------
            TagObj t = new TagObj();
            String classId = "";
            String className = "";
            String cateType = "";

            LinearLayout parentLayout = lstLayout.get(0);
            RadioGroup parentRG = (RadioGroup)parentLayout.findViewWithTag(VIDEO_PARENT_CLASS_RADIO_GROUP_TAG);
            Integer parentCheckedId = parentRG.getCheckedRadioButtonId();
            // A checked parent button supplies id, name and cate type, and the entry is stored as
            // row 0.
            if (parentCheckedId.intValue() != -1) {
                RadioButton parentButton = (RadioButton)parentRG.findViewById(parentCheckedId);
                if (parentButton.getTag() == null) {
                    classId = "";
                } else {
                    classId = ((VideoLabel)parentButton.getTag()).getId();
                }
                if (parentButton.getTag() == null) {
                    className = "";
                } else {
                    className = ((VideoLabel)parentButton.getTag()).getName();
                }
                if (parentButton.getTag() == null) {
                    cateType = "";
                } else {
                    cateType = ((VideoLabel)parentButton.getTag()).getCateType();
                }
                t.setRow(0);

            } else {
                // With no parent checked, a checked child button is used and the entry is stored
                // as row 1; if neither is checked, empty strings are sent.
                RadioGroup childRG = (RadioGroup)groupLayout.findViewWithTag(VIDEO_CHILD_CLASS_RADIO_GROUP_TAG);
                int childCheckedId = childRG.getCheckedRadioButtonId();
                if (childCheckedId != -1) {
                    RadioButton childButton = (RadioButton)childRG.findViewById(childCheckedId);
                    if (childButton.getTag() == null) {
                        classId = null;
                    } else {
                        classId = ((VideoLabel)childButton.getTag()).getId();
                    }
                    if (childButton.getTag() == null) {
                        className = "";
                    } else {
                        className = ((VideoLabel)childButton.getTag()).getName();
                    }
                    if (childButton.getTag() == null) {
                        cateType = "";
                    } else {
                        cateType = ((VideoLabel)childButton.getTag()).getCateType();
                    }
                    // Re-marks the child button as selected and checked after the parent group has
                    // been cleared.
                    childButton.setSelected(true);
                    childButton.setSelectAllOnFocus(true);
                    childButton.setChecked(true);
                    t.setRow(1);
                }
            }

            t.setLabelId(classId);
            t.setLabelName(className);
            t.setCateType(cateType);
            map.put(0, t);// 第一行，代表“分类”
            // Reloads the list at once with the new category.
            refreshData(true, true);
        } else {
            // 忽略清除主分类选中状态时触发的回调
            isPassEvent = false;
        }
    }

    @Override
    public void onMessageResponse(String url, String response, int reqType) {
        // Responses arriving after the fragment is detached are ignored.
        if (isAdded()) {
            try {
                JSONObject result = new JSONObject(response);
                // A code of "1" means success; the tag list is parsed and each built row gets its
                // default selection. Building the panel itself waits for the next filter button
                // press.
                if (result.optString("code", "-1").equals("1")) {
                    mTagList = VideoPublicParsers.getTagListResult(result);
                    setDefaultMapTag();
                } else {
                    if (NetUtils.isNetworkConnected(getActivity())) {
                        // Shows the server's msg, or a generic failure text, but only while a
                        // network connection exists.
                        ToastEngine.$(result.optString("msg", getStringZ(R.string.get_info_failure)));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and mTagList keeps its previous value.
                LogUtil.$_sys("---Exception---" + e.getMessage());
            }
        }

    }
}
