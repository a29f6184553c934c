/*
 * Builds video list request URLs from category, label, page, sort and type values, using a fixed
 * page size of 20 and an empty search term. request sends the URL through a single CommonGetModel
 * built in the constructor, after registering the given response callback on it. getReqUrl builds
 * the same URL without sending it.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.huawei.it.xinsheng.lib.publics.video.bean.param.VideoListFragmentUrlParam;
import com.huawei.it.xinsheng.lib.publics.video.model.BussMessageResponse;
import com.huawei.it.xinsheng.lib.publics.video.model.CommonGetModel;
import com.huawei.it.xinsheng.lib.publics.video.util.HttpRequests;

public class VideoListReq {
    /**
     * Tag values a caller can pass to request to tell a first-screen load from a
     * scroll-to-load-more request.
     */
    public static final String videoInitList = "video_init_list";//初始获取首页第一屏数据
    public static final String videoMoreList = "video_more_list";//滚动获取更多数据
    private BussMessageResponse bussMessageResponse;
    private CommonGetModel dataModel;

    private Context context;

    public VideoListReq(Context context) {
        this.context = context;
        dataModel=new CommonGetModel(context);
    }

    /**
     * Registers the callback on the shared model before calling getRequest, so the reply to this
     * tag reaches it.
     */
    public void request(String videoCateId, String labelId,int currentPager,String currentSortName,String cateType, String sortType,String tag, BussMessageResponse bussMessageResponse) {

        VideoListFragmentUrlParam videoListFragmentUrlParam = getVideoListFragmentUrlParam(videoCateId, labelId, currentPager, currentSortName,cateType, sortType);
        String url = HttpRequests.getVideoListFragmentUrl(context, videoListFragmentUrlParam);

        dataModel.addMessageResponse(bussMessageResponse);
        dataModel.getRequest(tag,url,false);

    }

    /**
     * Returns exactly the URL that request would fetch for the same arguments.
     */
    public String getReqUrl(String videoCateId, String labelId,int currentPager,String currentSortName,String cateType, String sortType){
        VideoListFragmentUrlParam videoListFragmentUrlParam = getVideoListFragmentUrlParam(videoCateId, labelId, currentPager, currentSortName,cateType, sortType);
        return HttpRequests.getVideoListFragmentUrl(context, videoListFragmentUrlParam);
    }

    @NonNull
    private VideoListFragmentUrlParam getVideoListFragmentUrlParam(String videoCateId, String labelId, int currentPager, String currentSortName,String cateType, String sortType) {
        VideoListFragmentUrlParam videoListFragmentUrlParam = new VideoListFragmentUrlParam();
        videoListFragmentUrlParam.setVideoCateId(videoCateId);
        videoListFragmentUrlParam.setLabelId(labelId);
        // Each page holds 20 items, so currentPager together with this size sets the offset.
        videoListFragmentUrlParam.setSize(20);
        videoListFragmentUrlParam.setCurrentPage(currentPager);
        videoListFragmentUrlParam.setSearch("");
        videoListFragmentUrlParam.setCurrentSortName(currentSortName);
        videoListFragmentUrlParam.setCateType(cateType);
        videoListFragmentUrlParam.setSortType(sortType);
        return videoListFragmentUrlParam;
    }

    /**
     * Returns the same model that request uses.
     */
    public CommonGetModel getDataModel(boolean sai){
        return dataModel;
    }
}
