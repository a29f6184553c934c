/*
 * Lists the uploads of one mask id by merging upload-tracking records from the local database with
 * pages of uploads fetched from the server. initViewData builds a paged request against the upload
 * list URL and a ZPageCallImpl that parses each page. The first page resets targetData to the
 * local records followed by the server ones, and later pages append to it. targetData is handed to
 * the list holder and also indexed on item clicks, which pause, resume or play an upload.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.it.xinsheng.app.video.holder.UploadListItemHolder;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.UploadTrackAdapter;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.model.VideoUrlSet;
import com.huawei.it.xinsheng.lib.publics.video.service.UploadService;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoParsers;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import z.td.component.holder.PullListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.IPerformPull;
import z.td.component.protocol.publics.callback.impl.ZPageCallImpl;
import z.td.component.protocol.publics.protocol.IProtPageAble;
import z.td.component.utils.AppUtil;
import z.td.component.utils.NetUtils;

/**
 * 上传视频列表
 */
public class UploadVideoListFragment extends AppBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private PullListViewHolder<UploadTrackResult> pullListViewHolder;
    /**
     * Both the list display and onItemClick read from this list, so a clicked position indexes
     * straight into it.
     */
    private List<UploadTrackResult> targetData = new ArrayList<>();
    private Context mContext;

    @Override
    protected void performPv() {

    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        mContext = getActivity();
        // Every row gets a new UploadListItemHolder.
        pullListViewHolder = new PullListViewHolder<UploadTrackResult>(mContext) {
            @Override
            protected BaseHolder<UploadTrackResult> getHolder(int position) {
                return new UploadListItemHolder(mContext);
            }

        };
        return pullListViewHolder.getRootView();
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // 获取上传视频列表
        IProtPageAble<JSONObject> protPageAble = ProtocolEngine.get().getUnionPageNetProtocol(mContext)
                .setPagePName("currentPage")
                .setPageLimitName("size")
                .setReqUrl(VideoUrlSet.getUploadVideoListUrl(mContext, (String) getArgumentValues("maskId", NickInfo.getMaskId())));

        ZPageCallImpl<JSONObject> zPageCall = new ZPageCallImpl<JSONObject>(mContext, protPageAble, JSONObject.class,
                pullListViewHolder, 2) {
            // Set from each parsed page in onResponse and read by curDataSize, so curDataSize
            // needs onResponse to have run first.
            private ArrayList<UploadTrackResult> result;

            @Override
            public void onResponse(JSONObject response, int startPage, int page, int limit) {
                super.onResponse(response, startPage, page, limit);

                String maskId = (String) getArgumentValues("maskId", NickInfo.getMaskId());
                result = VideoParsers.getUploadServerResultObject(mContext, maskId, response);

                // On the first page the list is rebuilt with local records first, so 2 local
                // records and a 10-entry server page give 12 rows with the local ones on top.
                // Later pages are appended.
                if (isFirstPage()) {
                    targetData.clear();
                    List<UploadTrackResult> localData = queryLocalData(maskId);
                    targetData.addAll(localData);
                    targetData.addAll(result);
                } else {
                    targetData.addAll(result);
                }

                // Every page hands the whole accumulated list to the holder, not just the new
                // entries.
                pullListViewHolder.setData(targetData);
            }

            @Override
            protected int curDataSize(JSONObject response, int startPage, int page, int limit) {
                //自己设置数据截取条件
                return result.size() == 0 ? targetData.size() : result.size();
            }

            @Override
            public void onErrorResponse(int code, @NonNull String msg) {
                super.onErrorResponse(code, msg);


            }

        }.setIPerformPull(new IPerformPull() {

            @Override
            public boolean onPull(int mode) {
                return false;
            }

        });

        // The listener is attached before loadData starts the first request.
        protPageAble.setListener(zPageCall).loadData();
    }

    public void refresh() {
        // With a holder present this triggers a pull refresh; otherwise the whole request setup in
        // initViewData runs again.
        if (pullListViewHolder != null) {
            pullListViewHolder.setRefresh(true);
        } else {
            initViewData();
        }
    }

    //查询本地数据
    private List<UploadTrackResult> queryLocalData(String maskId) {
        ArrayList<UploadTrackResult> uploadTrackResultsLocal = UploadTrackAdapter.qureyDataByNickID(maskId);
        List<UploadTrackResult> filterList = new ArrayList<>();
        for (UploadTrackResult uploadTrackResult : uploadTrackResultsLocal) {
            boolean needShow = true;
            if (uploadTrackResult.getState() == 1) {//上传完成，删除本地缓存
                needShow = false;
                UploadTrackAdapter.deleteDataById(uploadTrackResult.getId());
            }
            //上传中，看service是否还在运行
            if (uploadTrackResult.getState() == 0) {
                if (!AppUtil.isServiceRunning(mContext, UploadService.class.getName()) || !NetUtils.isNetworkConnected(mContext)) {
                    uploadTrackResult.setState(2);
                    UploadTrackAdapter.updateUploadTrackByFileUid(uploadTrackResult);
                }
            }
            if (needShow) {
                filterList.add(uploadTrackResult);
            }

        }
        return filterList;
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        pullListViewHolder.setOnItemClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Clicks on the list are blocked for 233 ms, so a rapid second tap does not send a second
        // command to the service.
        parent.setClickable(false);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.setClickable(true);
            }
        }, 233);
        UploadTrackResult uploadTrackResult = targetData.get(position);
        // The state is changed on the object in targetData before it goes to the service:
        // uploading (0) is sent as 2, and failed or paused (2, 3) as 0. State 4 opens the
        // on-demand player with the record's label id, and any other state does nothing.
        switch (uploadTrackResult.getState()) {
            case 0://上传中
                Intent intentUploading = new Intent(mContext, UploadService.class);
                uploadTrackResult.setState(2);
                intentUploading.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_RESULT", uploadTrackResult);
                mContext.startService(intentUploading);
                break;
            case 2://失败
            case 3://暂停
                Intent resumeIntent = new Intent(mContext, UploadService.class);
                uploadTrackResult.setState(0);
                resumeIntent.putExtra("com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_RESULT", uploadTrackResult);
                mContext.startService(resumeIntent);
                break;
            case 4:
                ActivitySkipUtils.videoPlayVodSkip(mContext, uploadTrackResult.getLabelid());
                break;
        }
    }

    @Override
    protected void initDayOrNight(boolean day, boolean isBroadcast) {
        super.initDayOrNight(day, isBroadcast);
        // A day-night switch forces the rows to rebind and resets the list selector.
        pullListViewHolder.notifyDataSetChangedForce(day);
        pullListViewHolder.setListViewSelector(2046952561);
    }
}
