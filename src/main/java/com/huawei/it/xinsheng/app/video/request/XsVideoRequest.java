/*
 * Static helpers for video and live requests: each builds an endpoint URL, sometimes with a form
 * parameter map, and hands it to Requester, which delivers the reply to the given callback as a
 * bean, an org.json object or a raw string. Live and on-demand comment submission share one
 * parameter builder, and praise and cancel-praise share another; both take the user name from
 * UserInfo. Praise and collect take the nickname identity from NickInfo rather than from
 * arguments. Only the detail request runs through a paged protocol, whose page parameter names are
 * set before loading.
 */
package com.huawei.it.xinsheng.app.video.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.xinsheng.app.video.bean.VideoLiveCardInfoBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveDoCommentResultBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveInfoBean;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean;
import com.huawei.it.xinsheng.app.video.bean.VideoVodInfoBean;
import com.huawei.it.xinsheng.lib.publics.publics.config.LiveVideoUrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.datahandle.ServerStatusBean;
import com.huawei.it.xinsheng.lib.publics.request.Requester;

import java.util.HashMap;
import java.util.Map;

import md5.MD5;

import org.json.JSONObject;

import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.IBaseCall;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.callback.impl.ZPageCallImpl;
import z.td.component.protocol.publics.protocol.IProtPageAble;
import z.td.component.utils.StringUtil;

/**
 * 视频类请求
 */
public final class XsVideoRequest {

    /**
     * 获取视频直播热词信息
     */
    public static void reqVideoLiveCardInfoId(Context mContext, String id, IBaseCall<VideoLiveCardInfoBean.VideoLiveCardInfoWapperBean> call) {
        // The id is sent as the id query parameter, and the reply is parsed into the wrapper bean.
        String url = UrlManager.phpUrlMobile("AppCommend", "onlinePortal", new String[]{"id", id});
        Requester.req(mContext, url, VideoLiveCardInfoBean.VideoLiveCardInfoWapperBean.class, call);
    }

    /**
     * 获取视频直播后期待命的信息
     */
    public static void reqVideoLiveWaitInfo(Context mContext, String id, String nettype, IBaseCall<VideoLiveWaitBean> call) {
        String url = UrlManager.phpUrlMobile("video", "getLiveWait", new String[]{"nettype", nettype, "id", id});
        Requester.req(mContext, url, VideoLiveWaitBean.class, call);
    }

    /**
     * 真正的视频直播详情（包含聊天室聊天记录、头部信息以及底部标签项）
     */
    public static void reqVideoLiveDetailInfo(Context mContext, String infoId, String netType, ZBaseCallImpl<VideoLiveInfoBean> call) {
        String url;
        // TextUtils.isEmpty treats null and empty alike, so either one drops infoId from the
        // query; both branches request page 1 with size 999.
        if (!TextUtils.isEmpty(infoId)) {
            url = LiveVideoUrlManager.videoUrl("doQueryLiveAllInfoV3", new String[]{"infoId", infoId, "livePage", "1", "liveSize", "999"});
        } else {
            url = LiveVideoUrlManager.videoUrl("doQueryLiveAllInfoV3", new String[]{"livePage", "1", "liveSize", "999"});
        }
        url = replaceVideoLiveUrlLang2CNVer301(mContext, url);
        Map<String, String> params = new HashMap<>();
        // nettype travels URL-encoded in the form map rather than the query string, unlike infoId
        // and the paging values.
        params.put("nettype", StringUtil.encodeURL(netType));
        Requester.req(mContext, url, params, VideoLiveInfoBean.class, call);
    }

    /**
     * 直播问答控制器
     */
    public static void reqVideoLiveSubmitComment(Context mContext, String infoId, String maskId, String maskName, String maskImg,
                                                 String content, IBaseCall<VideoLiveDoCommentResultBean> call) {
        // No query parameters: every field, infoId included, goes in the form map built by
        // commentParams.
        String url = LiveVideoUrlManager.videoUrl2("doEditorLiveComment", new String[0]);
        url = replaceVideoLiveUrlLang2CNVer301(mContext, url);
        Map<String, String> params = commentParams(maskId, maskName, maskImg, infoId, content);

        Requester.req(mContext, url, params, VideoLiveDoCommentResultBean.class, call);
    }

    /**
     * Returns url unchanged; both live endpoints pass their URL through it before requesting.
     */
    public static String replaceVideoLiveUrlLang2CNVer301(Context mContext, String url) {
        return url;
    }

    /**
     * 拉取视频列视频数据（包含头部信息、评论及底部标签项信息）
     * 视频详情内容加载更多评论处理器
     */
    public static void reqVideoDetailInfo(Context mContext, String infoId, int orderType, ZPageCallImpl<VideoVodInfoBean> call) {
        String url;
        // The call is given the response class and the paging protocol before loadData below
        // starts the request.
        call.setResponseClazz(VideoVodInfoBean.class);

        IProtPageAble<VideoVodInfoBean> protPageAble = ProtocolEngine.get().getUnionPageNetProtocol(mContext);
        call.setProtPageAble(protPageAble);

        // orderType 2 adds orderType=asc to the query; any other value omits that parameter. The
        // current mask id is sent as nickId in both branches.
        if (orderType == 2) {
            url = LiveVideoUrlManager.videoUrl("doQueryVideoAllInfo", new String[]{"conType", "1", "infoId", infoId, "videoPage", "1", "vsize", "999", "orderType", "asc", "nickId", NickInfo.getMaskId()});
        } else {
            url = LiveVideoUrlManager.videoUrl("doQueryVideoAllInfo", new String[]{"conType", "1", "infoId", infoId, "videoPage", "1", "vsize", "999", "nickId", NickInfo.getMaskId()});
        }
        // Pages use currentPage as the page-number name and psize as the page-size name, starting
        // at page 1, with call as the listener for results.
        protPageAble.setReqUrl(url).setPagePName("currentPage").setPageLimitName("psize").setPageStartPage(1).setListener(call).loadData();
    }

    /**
     * 视频点播详情评论
     */
    public static void reqVideoVodSubmitComment(Context mContext, String infoId, String commentType, String maskId,
                                                String maskName, String maskImg, String content, IBaseCall<ServerStatusBean> call) {
        // Adds busiType 1 and the caller's commentType to the shared comment fields; the live
        // variant sends neither.
        Map<String, String> params = commentParams(maskId, maskName, maskImg, infoId, content);
        params.put("busiType", "1");
        params.put("commentType", commentType);
        Requester.req(mContext, LiveVideoUrlManager.videoUrl2("doEditorComment", new String[0]), params, ServerStatusBean.class, call);
    }

    /**
     * 视频和直播公共参数
     */
    private static Map<String, String> commentParams(String maskId, String maskName, String maskImg, String infoId, String content) {
        Map<String, String> params = new HashMap<>();
        // Identity fields come from the arguments, except uid and the nick key, which are read
        // from UserInfo.
        params.put("uid", UserInfo.getUserName());
        params.put("nickId", maskId);
        // nickName and content are URL-encoded, while nickId, nickImg and infoId are sent as
        // given.
        params.put("nickName", StringUtil.encodeURL(maskName));
        params.put("nickImg", maskImg);
        params.put("infoId", infoId);
        params.put("content", StringUtil.encodeURL(content));
        // nKey is the MD5 of maskName, the user name and the nick key concatenated in that order,
        // using the raw name rather than the encoded one.
        params.put("nKey", MD5.ToMD5(maskName + UserInfo.getUserName() + UserInfo.getUserNickKey()));
        return params;
    }

    /**
     * 视频点播点赞
     */
    public static void reqVideoSubmitPraise(Context aContext, String infoId, IBaseCall<ServerStatusBean> aServerStatusBeanIBaseCall) {
        // Praise and cancel-praise send identical parameters and differ only in endpoint.
        Requester.req(aContext, LiveVideoUrlManager.videoUrl2("doSubmitPraise", new String[0]), praiseParams(infoId), ServerStatusBean.class, aServerStatusBeanIBaseCall);
    }

    /**
     * 视频直播取消点赞
     */
    public static void reqVideoCancelPraise(Context aContext, String infoId, IBaseCall<ServerStatusBean> aServerStatusBeanIBaseCall) {
        Requester.req(aContext, LiveVideoUrlManager.videoUrl2("doDelPraise", new String[0]), praiseParams(infoId), ServerStatusBean.class, aServerStatusBeanIBaseCall);
    }

    /**
     * 视频直播公共参数
     */
    private static Map<String, String> praiseParams(String infoId) {
        // Identity comes from the current NickInfo rather than from arguments, and grade is always
        // the string 5.
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfo.getUserName());
        params.put("nickId", NickInfo.getMaskId());
        params.put("nickName", NickInfo.getMaskName());
        params.put("nickImg", NickInfo.getMaskIcon());
        params.put("infoId", infoId);
        params.put("grade", "5");
        return params;
    }

    /**
     * 视频直播收藏
     */
    public static void reqVideoSubmitCollect(Context aContext, String infoId, IBaseCall<ServerStatusBean> aServerStatusBeanIBaseCall) {
        // Identity and infoId travel in the query string, and no parameter map is sent.
        String url = LiveVideoUrlManager.videoUrl2("doCreateMyCollection",
                new String[]{"nickName", NickInfo.getMaskName(), "nickId", NickInfo.getMaskId(), "infoId", infoId});
        Requester.req(aContext, url, ServerStatusBean.class, aServerStatusBeanIBaseCall);
    }

    /**
     * 视频直播取消收藏
     */
    public static void reqVideoSubmitDelCollect(Context aContext, String infoId, IBaseCall<ServerStatusBean> aServerStatusBeanIBaseCall) {
        // Unlike collect, only nickId and infoId are sent, without nickName.
        String url = LiveVideoUrlManager.videoUrl2("doCancelMyCollection", new String[]{"nickId", NickInfo.getMaskId(), "infoId", infoId});
        Requester.req(aContext, url, ServerStatusBean.class, aServerStatusBeanIBaseCall);
    }

    /**
     * 视频点播举报
     */
    public static void reqVideoReport(Context aContext, String infoId, String content, IBaseCall<JSONObject> aJSONObjectIBaseCall) {
        // The report text is URL-encoded into the query, and the reply comes back as an org.json
        // JSONObject rather than a bean.
        String url = LiveVideoUrlManager.videoUrl2("doSubmitReport", new String[]{"infoId", infoId, "content", StringUtil.encodeURL(content)});
        Requester.reqJson(aContext, url, aJSONObjectIBaseCall);
    }

    /**
     * 视频直播
     */
    public static void loadMoreChatInfo(Context aContext, String identifier, String id, IBaseCall<String> aStringIBaseCall) {
        // identifier is sent as chanId and id as chatId, with a fixed chatSize of 30 and a
        // callback parameter of XsAppCallBack; the reply arrives as an unparsed string.
        String url = LiveVideoUrlManager.videoUrl("getLiveMoreMessage", new String[]{"chanId", identifier, "chatId", id, "callback", "XsAppCallBack", "chatSize", "30"});
        Requester.reqStr(aContext, url, aStringIBaseCall);
    }

    public static void getLiveStatus(Context aContext, String id, IBaseCall<String> aStringIBaseCall) {
        // id is sent as videoId, and the status reply is passed on as a raw string.
        String url = UrlManager.phpUrlMobile("video", "getLiveStatus", new String[]{"videoId", id});
        Requester.reqStr(aContext, url, aStringIBaseCall);
    }

    public static void addAskUser(Context aContext, String liveId, String id, IBaseCall<String> aStringIBaseCall) {
        // The live's id is sent as videoId, and the ask's id as id.
        String url = UrlManager.phpUrlMobile("video", "addAskUser", new String[]{"videoId", liveId, "id", id});
        Requester.reqStr(aContext, url, aStringIBaseCall);
    }

    public static void getAskList(Context aContext, String id, IBaseCall<JSONObject> aJSONObjectIBaseCall) {
        // id is sent as videoId, and the list arrives as an org.json JSONObject.
        String url = UrlManager.phpUrlMobile("video", "getAskList", new String[]{"videoId", id});
        Requester.reqJson(aContext, url, aJSONObjectIBaseCall);
    }
}
