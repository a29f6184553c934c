/*
 * Shows a live video chat room as a pull-to-refresh list with two row kinds: chat rows (type 0)
 * and "HH:mm" time separators (type 1). A chat controller set through setXsVideoChatDataController
 * pushes message batches into appendChatData and connection status into the connectServer*
 * callbacks. Pulling down fetches older messages before the first chat row's UUID and puts them at
 * the front. Every change to iVideoChatRoomItemableList is followed by notifyData, which hands
 * that list to the list holder. onScroll keeps mIsLastItemVisible current, and that flag decides
 * whether new messages are added one by one with auto-scroll, or in one block with a tip the user
 * can tap to jump to the bottom.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatCall;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatController;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatData;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.ILoadingLayout;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.pulltorefreshbaseinterface.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import z.td.component.holder.PullListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.manager.ContextManager;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.JsonUtil;
import z.td.component.utils.ResourceUtil;

/**
 * Serves as the controller's callback target, the list's scroll listener and the new-message tip's
 * click listener.
 */
public class VideoChatRoomHolder extends BoxBaseHolder implements IVideoChatCall, AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * Null until initView runs, so the public setters that touch it need the view built first.
     */
    private PullListViewHolder<ListHolder.IListHolderable> pullListViewHolder;
    /**
     * Shown when messages arrive while the user is scrolled up; hidden when the user reaches the
     * bottom or taps it.
     */
    private View                                           tv_video_chatroom_msgtip;
    /**
     * The single backing list for both row kinds: new rows are added at the end, history goes in
     * at the front, and controllListSize trims from the front.
     */
    private List<ListHolder.IListHolderable>               iVideoChatRoomItemableList = new LinkedList<>();
    /**
     * Wall-clock millis of the last separator; starting at 0 means the first batch always gets
     * one.
     */
    private long                                           lastShowTiemItemTime       = 0;
    /**
     * Starts true so the first batch is added one by one with auto-scroll; onScroll and the tip
     * click update it.
     */
    private boolean                                        mIsLastItemVisible         = true;
    /**
     * Runs the delayed inserts and deferred batches on the main thread; reInit cancels everything
     * queued on it.
     */
    private Handler                                        handler                    = new Handler(Looper
                                                                                                         .getMainLooper
                                                                                                                   ());
    /**
     * Uptime millis of the last staggered insert; a batch arriving before then waits for it.
     */
    private long                                           lastInsertTime             = 0;
    /**
     * Only one controller is registered with this holder at a time; see
     * setXsVideoChatDataController.
     */
    private IVideoChatController iVideoChatController;
    /**
     * Sent as the channel parameter of the history request.
     */
    private String               chanId;

    public VideoChatRoomHolder(Context context) {
        super(context);
    }

    /**
     * Switching the pull mode to DISABLED also stops any history requests, since loadMoreChatData
     * is reached only from pull-to-refresh.
     */
    public void setChatRoomLiveNoStart() {
        pullListViewHolder.setStateEmpty();
        pullListViewHolder.getViewHolderIntance().getPullTorefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * When closing, an empty msg falls back to the visit-permission string; reopening restores the
     * success state and pull-down loading.
     */
    public void toggleCloseChatRoom(boolean close, String msg) {
        if (close) {
            if (!TextUtils.isEmpty(msg)) {
                pullListViewHolder.setEmptyDesString(msg);
            } else {
                pullListViewHolder.setEmptyDesString(ResourceUtil.getString(R.string.str_video_visitpower));
            }
            setChatRoomLiveNoStart();
        } else {
            pullListViewHolder.setStateSuccess();
            pullListViewHolder.getViewHolderIntance().getPullTorefreshListView().setMode(PullToRefreshBase.Mode
                                                                                                 .PULL_FROM_START);
        }
    }

    public void setChanId(String chanId) {
        this.chanId = chanId;
    }

    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_chatroom);
        tv_video_chatroom_msgtip = rootView.findViewById(R.id.tv_video_chatroom_msgtip);
        pullListViewHolder = new PullListViewHolder<ListHolder.IListHolderable>(mContext) {

            @Override
            protected BaseHolder<ListHolder.IListHolderable> getHolder(int position) {
                ListHolder holder;
                // Type 1 builds a time separator holder; any other type builds a chat message
                // holder.
                switch (getHolderType(position)) {
                    case 1:
                        holder = new ListHolder(mContext, new VideoChatRoomTimeItemHolder(mContext));
                        break;
                    default:
                        holder = new ListHolder(mContext, new VideoChatRoomItemHolder(mContext));
                        break;
                }
                return holder;
            }

            @Override
            protected int getHolderTypeCount() {
                // Must cover every value getHolderType can return here: 0 and 1.
                return 2;
            }

            @Override
            protected int getHolderType(int position) {
                // The type is fixed when each row is created with createIListHoderable.
                return getData().get(position).getHolderType();
            }

        };
        pullListViewHolder.getAbsListView().setSelector(R.color.transparent);
        pullListViewHolder.getAbsListView().setFastScrollEnabled(false);
        pullListViewHolder.setIsZShow(true);
        pullListViewHolder.getAbsListView().setVerticalScrollBarEnabled(false);
        // These labels belong to the pull-down gesture that loads older history, not to a refresh.
        ILoadingLayout loadingLayoutProxy = pullListViewHolder.getViewHolderIntance().getPullTorefreshListView()
                                                              .getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel(ResourceUtil.getString(R.string.str_vide_livechat_pullloadmore));
        loadingLayoutProxy.setReleaseLabel(ResourceUtil.getString(R.string.str_main_hey_sure_load));
        loadingLayoutProxy.setRefreshingLabel(ResourceUtil.getString(R.string.str_main_hey_loading_more));
        FrameLayout fl_contain = (FrameLayout) rootView.findViewById(R.id.fl_contain);
        pullListViewHolder.addSelf2View(fl_contain);
        return rootView;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // The empty-state text is reset to the default each time before the data is pushed.
        pullListViewHolder.setEmptyDesString(ResourceUtil.getString(R.string.str_video_visitpower));
        notifyData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // onScroll is what keeps mIsLastItemVisible up to date.
        pullListViewHolder.getAbsListView().setOnScrollListener(this);
        tv_video_chatroom_msgtip.setOnClickListener(this);
        pullListViewHolder.getViewHolderIntance().getPullTorefreshListView().setOnRefreshListener(new OnRefreshListener
                                                                                                           <ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreChatData();
            }
        });
    }

    /**
     * Asks for up to 30 messages older than the first chat row. On success it parses the unwrapped
     * JSON, turns each comment into a type 0 row, puts the batch at the front and keeps the user's
     * view on the row that was first before.
     */
    private void loadMoreChatData() {
        ProtocolEngine.get()
                      .getNetProtocol(mContext)
                      .setReqUrl(UrlManager.videoUrl("getLiveMoreMessage",
                              "chanId", chanId,
                              "chatId", getFirstChatMsgId(),
                              "callback", "XsAppCallBack",
                              "chatSize", "30"
                              ))
                      .setListener(new ZBaseCallImpl<String>() {
                          @Override
                          public void onResponseClass(@NonNull String response) {
                              super.onResponseClass(response);
                              // A response without the expected wrapper prefix shows a generic
                              // error toast and adds nothing.
                              if (response.startsWith("XsAppCallBack")) {
                                  // strip the JSONP wrapper "XsAppCallBack(...)" and its trailing characters
                                  String realData = response.substring("XsAppCallBack(".length(), response.length() - 2);
                                  VideoLiveCommentBean.VideoLiveCommentWapperBean videoLiveCommentWapperBean = JsonUtil
                                          .parseObject(realData, VideoLiveCommentBean.VideoLiveCommentWapperBean.class);
                                  final List<ListHolder.IListHolderable> tarList = new ArrayList<>();
                                  for (VideoLiveCommentBean videoLiveCommentBean : videoLiveCommentWapperBean.commentList) {
                                      tarList.add(ListHolder.createIListHoderable(0,
                                              videoLiveCommentBean));
                                  }
                                  if (!tarList.isEmpty()) {
                                      // Every existing row moves down by tarList.size().
                                      iVideoChatRoomItemableList.addAll(0, tarList);
                                      notifyData();
                                      // Run 33 ms later, after notifyData has handed the longer
                                      // list to the list view.
                                      ContextManager.doSomeDelayedTime(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Example: 30 rows fetched gives setSelection(30),
                                              // which is the row that was at index 0 before the
                                              // insert.
                                              pullListViewHolder.setSelection(tarList.size());
                                          }
                                      }, 33);
                                  } else {
                                      ToastEngine.$(R.string.str_content_no_more);
                                  }
                              } else {
                                  ToastEngine.$(R.string.str_error);
                              }
                          }

                          @Override
                          public void onErrorResponse(int code, @NonNull String msg) {
                              super.onErrorResponse(code, msg);
                              ToastEngine.$(msg);
                          }

                          @Override
                          public void onRequestAfter() {
                              super.onRequestAfter();
                              // Ends the refreshing state after success and after error alike.
                              pullListViewHolder.getViewHolderIntance().getPullTorefreshListView().onRefreshComplete();
                          }
                      })
                      .loadData();
    }

    /**
     * Scans from the top and returns the UUID of the first type 0 row whose UUID is not empty,
     * skipping separators. Returns "" for an empty list or when no such row exists.
     */
    private String getFirstChatMsgId() {
        String firstChatMsgId = "";
        for (int i = 0; i < iVideoChatRoomItemableList.size(); i++) {
            ListHolder.IListHolderable iListHolderable = iVideoChatRoomItemableList.get(i);
            if (iListHolderable.getHolderType() == 0) {
                String uuid = ((IVideoChatData) iListHolderable.getHolderData()).getUUID();
                if (!TextUtils.isEmpty(uuid)) {
                    firstChatMsgId = uuid;
                    break;
                }
            }
        }
        return firstChatMsgId;
    }

    public void regeditVideoPlayerView(IVideoPlayerOperate iVideoPlayerOperate) {
        // Hooks the player's lifecycle so that destroying the player stops and unregisters the
        // chat controller.
        iVideoPlayerOperate.addVideoPlayerView(new ChatRoomPlayerView());
    }

    /**
     * The argument must be non-null. Any previous controller is stopped and unregistered first, so
     * two controllers never feed this holder. After that, the list and pull-down loading are
     * switched back on.
     */
    public void setXsVideoChatDataController(IVideoChatController iVideoChatController) {
        if (this.iVideoChatController != null) {
            this.iVideoChatController.stop();
            this.iVideoChatController.unRegeditCall(this);
        }
        this.iVideoChatController = iVideoChatController;
        this.iVideoChatController.regeditCall(this);
        this.iVideoChatController.start();
        pullListViewHolder.setStateSuccess();
        pullListViewHolder.getViewHolderIntance().getPullTorefreshListView().setMode(PullToRefreshBase.Mode
                                                                                             .PULL_FROM_START);
        notifyData();
    }

    /**
     * Stops the controller but keeps it registered. Cancels pending inserts and deferred batches,
     * and resets lastInsertTime so the next batch is not deferred. lastShowTiemItemTime is left as
     * it is.
     */
    public void reInit() {
        if (iVideoChatController != null) {
            iVideoChatController.stop();
        }
        handler.removeCallbacksAndMessages(null);
        lastInsertTime = 0;
        iVideoChatRoomItemableList.clear();
        notifyData();
        tv_video_chatroom_msgtip.setVisibility(View.INVISIBLE);
    }

    /**
     * Order: trim, maybe add a separator, then add messages. At the bottom, message i is inserted
     * after 100 * i ms (0, 100, 200 ms...) so messages appear one by one. Each insert scrolls only
     * if the user is still at the bottom. When scrolled up, all rows are added at once. The tip
     * shows only when the list already has more than 15 rows. A batch that arrives while inserts
     * of the one before are pending waits for them, so batches never interleave.
     */
    @Override
    public synchronized void appendChatData(final long standardTime, final List<IVideoChatData> iVideoChatDataList) {
        // The previous batch's inserts are still queued, so this whole call is reposted for the
        // time of its last insert. Example: 5 messages starting at uptime 1000 set lastInsertTime
        // to 1400; a batch arriving at 1200 reruns at 1400, when 1400 > 1400 is false, and the
        // rerun is queued after the insert at 1400.
        if (lastInsertTime > SystemClock.uptimeMillis()) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    appendChatData(standardTime, iVideoChatDataList);
                }
            }, lastInsertTime);
            return;
        }
        // Trimming comes before the separator is added, so the new separator is never removed.
        controllListSize();
        addTimeItem(standardTime);
        // Pushes the separator before any message of the batch appears.
        notifyData();
        if (mIsLastItemVisible) {
            tv_video_chatroom_msgtip.setVisibility(View.INVISIBLE);
            // Taken once, so the delays are counted from the same start: 0, 100, 200 ms and so on.
            long start = SystemClock.uptimeMillis();
            for (int i = 0; i < iVideoChatDataList.size(); i++) {
                final IVideoChatData iVideoChatData = iVideoChatDataList.get(i);
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        iVideoChatRoomItemableList.add(ListHolder.createIListHoderable(0, iVideoChatData));
                        notifyData();
                        // Checked again at insert time, so if the user scrolls up mid-batch the
                        // remaining rows are added without jumping.
                        if (mIsLastItemVisible) {
                            pullListViewHolder.setSelection(iVideoChatRoomItemableList.size());
                        }
                    }
                }, lastInsertTime = start + 100 * i);
            }
        } else {
            // For a short list the tip stays hidden even though the user is not at the bottom.
            if (iVideoChatRoomItemableList.size() > 15) {
                tv_video_chatroom_msgtip.setVisibility(View.VISIBLE);
            }
            List<ListHolder.IListHolderable> tarList = new ArrayList<>();
            for (IVideoChatData iVideoChatData : iVideoChatDataList) {
                tarList.add(ListHolder.createIListHoderable(0, iVideoChatData));
            }
            // Added as one block with a single notify, and the position is left alone.
            iVideoChatRoomItemableList.addAll(tarList);
            notifyData();
        }
    }

    /**
     * Drops the oldest rows until 133 remain, but only while the user is at the bottom; when
     * scrolled up the list can grow without limit. Example: 140 rows become 133 after removing 7
     * from the front.
     */
    private void controllListSize() {
        if (mIsLastItemVisible){
            while (iVideoChatRoomItemableList.size()>133){
                iVideoChatRoomItemableList.remove(0);
            }
        }
    }

    /**
     * Adds a separator with standardTime formatted as "HH:mm" when more than 180000 ms (3 minutes)
     * of device wall-clock time have passed since the last one. The check uses the device clock,
     * while the label uses the given time.
     */
    private void addTimeItem(long standardTime) {
        if (System.currentTimeMillis() - lastShowTiemItemTime > 1000 * 60 * 3) {
            lastShowTiemItemTime = System.currentTimeMillis();
            iVideoChatRoomItemableList.add(ListHolder.createIListHoderable(1, new SimpleDateFormat
                    ("HH:mm").format(new Date(standardTime))));
        }
    }

    @Override
    public void connectServering() {
        // Status rows are type 0 rows holding a bean with the connecting text; they skip trimming
        // and the one-by-one inserts.
        iVideoChatRoomItemableList.add(ListHolder.createIListHoderable(0, new
                VideoLiveCommentBean(System.currentTimeMillis(), "", 2, "", "", ResourceUtil
                        .getString(R.string.str_video_chat_connecting))));
        notifyData();
    }

    @Override
    public void connectServerError() {
        // Same as connectServering, but with the connection-error text.
        iVideoChatRoomItemableList.add(ListHolder.createIListHoderable(0, new
                VideoLiveCommentBean(System.currentTimeMillis(), "", 2, "", "", ResourceUtil
                        .getString(R.string.str_video_chat_connecterror))));
        notifyData();
    }

    @Override
    public void connectServerSuccess() {
        // Same as connectServering, but with the connection-success text.
        iVideoChatRoomItemableList.add(ListHolder.createIListHoderable(0, new
                VideoLiveCommentBean(System.currentTimeMillis(), "", 2, "", "", ResourceUtil
                        .getString(R.string.str_video_chat_connectsuccess))));
        notifyData();
    }

    /**
     * Registered through regeditVideoPlayerView; it ties the chat controller's life to the video
     * player's.
     */
    private class ChatRoomPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (iVideoChatController != null) {
                iVideoChatController.stop();
                iVideoChatController.unRegeditCall(VideoChatRoomHolder.this);
            }
        }
    }

    /**
     * Nothing to do here; onScroll alone tracks the bottom position.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Being within two rows of the end counts as the bottom. Example: first 10 plus visible 8
        // is 18, and 18 >= 20 - 2, so it counts as the bottom.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
            tv_video_chatroom_msgtip.setVisibility(View.INVISIBLE);
            mIsLastItemVisible = true;
        } else {
            mIsLastItemVisible = false;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports the click to the analytics helper before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.tv_video_chatroom_msgtip:
                tv_video_chatroom_msgtip.setVisibility(View.INVISIBLE);
                // Jumps to the end and marks the bottom as visible, so the next batch is added one
                // by one again.
                pullListViewHolder.setSelection(iVideoChatRoomItemableList.size());
                mIsLastItemVisible = true;
                break;
        }
    }

    /**
     * Passes the same list instance on every call, so the list holder sees each change made to it.
     */
    private synchronized void notifyData() {
        pullListViewHolder.setData(iVideoChatRoomItemableList);
    }
}
