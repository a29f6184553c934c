/*
 * Shows one paged list of videos whose request URL is built from the sortType and filterPic
 * arguments given to newInstance. initContentView puts a pull-to-refresh list in its loading
 * state; initViewData configures paging, attaches a response handler that merges pages into
 * listResultData and rebuilds the rows, then forces the first load. initViewListener opens the
 * player for a clicked row, allows pulling only while the enclosing AppBarLayout is expanded, and
 * registers a broadcast receiver that refreshes the visible page. listResultData is shared between
 * the response handler and the click handler, and onDetach stops loading while onDestroy
 * unregisters the receiver.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoItemObj2;
import com.huawei.it.xinsheng.app.video.bean.VideoListResultJsonObject;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.util.HttpRequests;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.Attach7ImgListHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder2;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.holder.PullNestedlListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.IPerformPull;
import z.td.component.protocol.publics.callback.impl.ZPageCallImpl;
import z.td.component.protocol.publics.protocol.IProtPageAble;

public class MainVideoListTypeFragment extends AppBaseFragment {

	/**
	 * Both values travel as string arguments; either may be null, as the outer pager passes a null
	 * filterPic for two of its tabs.
	 */
	public static MainVideoListTypeFragment newInstance(String sortType,String filterPic) {
		Bundle args = new Bundle();
		args.putString("sortType",sortType);
		args.putString("filterPic",filterPic);
		MainVideoListTypeFragment fragment = new MainVideoListTypeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private FragmentActivity mContext;
	public VideoListResultJsonObject listResultData;
	public PullNestedlListViewHolder<ListItemHolder2.IListItemable2> listViewHolder;
	private IProtPageAble<VideoListResultJsonObject> mPageCacheNetProtocol;

	private AppBarLayout mAppBarLayout;

	@Override
	protected View initContentView(Bundle savedInstanceState) {
		mContext = getActivity();
		View rootView = inflate(R.layout.fragment_video_type);
		FrameLayout fl_contain = rootView.findViewById(R.id.fl_contain);
		listViewHolder = new PullNestedlListViewHolder<ListItemHolder2.IListItemable2>(mContext) {
			@Override
			protected BaseHolder<ListItemHolder2.IListItemable2> getHolder(int position) {
				// Every row gets its own list-item holder wrapping an image attachment holder.
				return new ListItemHolder2(mContext,new Attach7ImgListHodler(mContext));
			}
		};
		fl_contain.addView(listViewHolder.getRootView());
		// The list shows its loading state until the first response or error arrives.
		listViewHolder.setStateLoading();
		return rootView;
	}

	@Override
	protected void initViewData() {
		// Each read falls back to null when the argument is absent.
		String sortType = (String) getArgumentValues("sortType",null);
		String filterPic = (String) getArgumentValues("filterPic",null);
		mPageCacheNetProtocol = ProtocolEngine.get().getUnionPageCacheNetProtocol(mContext);
		// Requests send the page size as "size" and the page index as "currentPage", counting from
		// 1, so the first request asks for page 1.
		mPageCacheNetProtocol.setPageLimitName("size").setPageStartPage(1).setPagePName("currentPage");
		mPageCacheNetProtocol.setReqUrl(HttpRequests.getVideoListUrl(mContext, sortType,filterPic))
				.setListener(new ZPageCallImpl<VideoListResultJsonObject>(mContext,
						mPageCacheNetProtocol, VideoListResultJsonObject.class,
						listViewHolder, 2) {
					@Override
					public void onResponse(VideoListResultJsonObject response, int startPage, int page, int limit) {
						super.onResponse(response, startPage, page, limit);
						// The response can arrive after the fragment is detached; updating the
						// list is skipped then.
						if (isAdded()) {
							// A first-page response replaces the stored data, while a later page
							// appends its results to the stored list, so a refresh discards
							// earlier pages.
							if (isFirstPage()) {
								listResultData = response;
							} else {
								listResultData.result.addAll(response.result);
							}
							// The items are copied into a list of the row interface type because a
							// List of VideoItemObj2 cannot be passed where a List of
							// IListItemable2 is expected.
							List<ListItemHolder2.IListItemable2> targetList = new ArrayList<>();
							for (VideoItemObj2 videoItemObj : listResultData.result) {
								targetList.add(videoItemObj);
							}
							listViewHolder.setData(targetList);
						}
					}

					@Override
					protected int curDataSize(VideoListResultJsonObject response, int startPage, int page, int limit) {
						// Reports the real item count only on the last page; for example with
						// limit 20, a response with currentPage 3 of totalPage 3 and 7 results
						// gives 7, while currentPage 2 gives 20.
						return response.totalPage <= response.currentPage ? response.result.size() : limit;
					}

					@Override
					public void onErrorResponse(int code, @NonNull String msg) {
						super.onErrorResponse(code, msg);
					}

					@Override
					public void onRequestAfter() {
						super.onRequestAfter();
					}

					@Override
					public void onRequestPre() {
						super.onRequestPre();
					}
				}.setIPerformPull(new IPerformPull() {
					@Override
					public boolean onPull(int mode) {
						return false;
					}
				}));
		// Starts the first request as soon as the data is set up.
		mPageCacheNetProtocol.loadDataForce();
	}

	/**
	 * @see #findAppbarLayout(View)
	 */
	@Override
	protected void initViewListener() {
		listViewHolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				// The position check keeps clicks on rows beyond the loaded results from indexing
				// past the list.
				if (!XsViewUtil.isFastDoubleClick(1500) && listResultData.result.size() > position) {
					VideoItemObj2 objItem = listResultData.result.get(position);
					//调用信盛的播放器
					ActivitySkipUtils.videoPlaySkipByUrl(getActivityZ(),objItem.playUrlHtml);
				}
			}
		});
		listViewHolder.setOnInterceptEvnetCall(new PullToRefreshBase.OnInterceptEvnetCall() {
			@Override
			public boolean canInterceptEvent() {
				// The lookup is cached once found; while none is found it is retried on every
				// call.
				if (mAppBarLayout == null) {
					mAppBarLayout = findAppbarLayout(getRootView());
				}
				boolean canIntercept = true;
				if (mAppBarLayout != null) {
					/** AppBarLayout 折叠后无法下拉刷新 */
					canIntercept = (mAppBarLayout.getTop() >= 0);
					listViewHolder.setOverScrollEnable(canIntercept);
				}
				return canIntercept;
			}
		});

		click_head_do_refresh = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the page currently visible in the pager reacts, so the other tabs do not
				// refresh on the same broadcast.
				if (getUserVisibleHint()) {
					listViewHolder.setRefresh(true);
				}
			}
		};
		// Registered here and released in onDestroy.
		Broadcast.REFRESH_HEADLINE.registerReceiver(click_head_do_refresh);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the rows on return so any changed item state is redrawn.
		listViewHolder.notifyDataSetChanged();
	}

	private BroadcastReceiver click_head_do_refresh;

	/**
	 * 一层一层向上找到AppBarLayout
	 *
	 * @param view View
	 * @return AppBarLayout
	 */
	private AppBarLayout findAppbarLayout(View view) {
		// Climbs the parent chain until a CoordinatorLayout is reached, then searches inside it
		// for the view tagged "AppBarLayout"; it returns null when the chain ends first or no
		// tagged view exists.
		if (view instanceof CoordinatorLayout) {
			return (AppBarLayout) view.findViewWithTag("AppBarLayout");
		} else {
			if (view.getParent() != null && view.getParent() instanceof View) {
				return findAppbarLayout((View) view.getParent());
			} else {
				return null;
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (mPageCacheNetProtocol != null) {
			// Stops pending loads so no response is handled after the fragment leaves its
			// activity.
			mPageCacheNetProtocol.stopLoad();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (click_head_do_refresh != null) {
			// The receiver exists only once initViewListener has run, hence the null check.
			Broadcast.unregisterReceiver(click_head_do_refresh);
		}
	}
}
