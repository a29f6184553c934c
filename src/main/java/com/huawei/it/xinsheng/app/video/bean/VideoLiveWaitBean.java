/*
 * Models the payload for a live broadcast that is either waiting to start or already streaming.
 * The outer bean wraps a Result, which serves as the player's info source and as the detail
 * screen's data. Result also manages line and quality selection. Each weLinkStreamUrl entry is one
 * line, and it expands into a list of quality choices. The selected line and the selected quality
 * index pick one WLStreamWapper. doInit fetches that wrapper's concrete stream URLs over the
 * network, and only after that can zgetPlayUrl return something. The line and quality lists are
 * built lazily and cached, and changing the line drops the cached quality list.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveWaitBean.Result.WeLinkStreamUrl.WLStreamWapper;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.request.Requester;
import com.huawei.it.xinsheng.lib.publics.video.bean.Quality;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerNeedInitAble;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import z.td.component.bean.base.BaseBean;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.ResourceUtil;

public class VideoLiveWaitBean extends BaseBean {

    private static final long serialVersionUID = -313995400788896810L;
    /**
     * Starts as an empty Result, so callers can read data before any response has filled it.
     */
    public Result data = new Result();

    public static class Result extends BaseBean implements IVideoPlayerInfoable, IVideoPlayerNeedInitAble, IVideoDetailable, IVideoUseQualityable<VideoLiveWaitBean.Result.WeLinkStreamUrl.WLStreamWapper> {

        private static final long serialVersionUID = -1731544337236515273L;

        public String title;
        public String desc;

        /**
         * Only the exact string "1" counts as started; any other value, including null, makes
         * isShowWait true.
         */
        public String isStart = "1"; //是否开播: 1 已经； 0 还没
        public String waitImage = "";//预告图片地址
        public String liveStartTime = ""; //直播开始时间
        public String liveEndTime=""; //直播结束时间
        public int commentTime= 0;//评论间隔
        public int commentSize= 0;//评论数量上限
        public int readTimeLimit= 0;//预览时间限制
        public int isOpenComment= 1;//是否开启评论
        public int truename= 0;//是否匿名显示1: 显示 0：匿名

        public String id;
        public String appLinkKey;
        public String appLink;
        public String channelId;//机客直播Id
        public String webcastId;
        public String guest;//直播主页参数（1：不判断游客 0：游客不允许进入首页）
        /**
         * Both pause and stop count only when equal to "1"; the empty default means neither paused
         * nor stopped.
         */
        public String pause = "";//直播暂停标识（1：直播暂停 0：直播未暂停）
        public String stop = "";//直播停止标识（1：直播已停止 0：直播未停止）
        public List<String> attachFace = new ArrayList<String>(0);//热点图片
        /**
         * Each element is one playback line, and its position is the line index used by
         * zsetLineIndex and zgetQualityList(int).
         */
        public List<WeLinkStreamUrl> weLinkStreamUrl = new ArrayList<WeLinkStreamUrl>(0);//直播线路
        public String liveErrorMsg = "";//直播错误信息
        public boolean isLivePause() {
            return  "1".equals(pause);
        }

        public boolean isLiveStop() {
            return  "1".equals(stop);
        }


        /**
         * 游客是否可以访问机客赛直播页签（true可以，false不可以）
         */
        public boolean canVisitThisVideo() {
            // Visitors are let in when guest is empty or "1". For example, a visitor with guest
            // "0" gets false, while a signed-in user with guest "0" gets true.
            return TextUtils.isEmpty(guest) || !UserInfo.isVisitor() || "1".equals(guest);
        }
        public boolean isLiveStart() { //直播中标志
            // Live means started and neither paused nor stopped. For example, isStart "1" with
            // pause "1" gives false.
            return "1".equals(isStart) && !isLivePause() && !isLiveStop();
        }

        public boolean isShowWait() { //未开播标识
            // Checks isStart alone, so a started broadcast that is paused is neither waiting nor
            // live by these two methods.
            return !"1".equals(isStart) ;
        }

        public boolean isOpenComment() {//直播员工评论是否开启，1开启，0关闭
            return isOpenComment == 1;
        }

        public boolean isRealComment() {//直播员工评论是否用真名，1真名，0匿名
            return truename == 1;
        }

        //region 播放
        @Override
        public boolean isOnlyAudio() {
            return isOnlyAudio;
        }

        /**
         * Reads the stream object of the current line and quality and picks rtmp or hls by the
         * isOnlyAudio field. Any exception, such as an empty quality list, an index of -1 or
         * streams not yet loaded, yields "".
         */
        @Override
        public String zgetPlayUrl() {
            try {
                return zgetQualityList().get(zgetQualityIndex()).value.streams.getPlayUrl(isOnlyAudio);
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Must run before zgetPlayUrl can return a URL. With no qualities it returns without
         * calling either callback. If the selected wrapper already has streams, it reports success
         * at once; otherwise it requests them first.
         */
        @Override
        public void doInit(@NonNull Context context, final boolean isOnlyAudio, final @NotNull CallBack cb) {
            if(zgetQualityCount() == 0){
                return;
            }
            final WLStreamWapper value = zgetQualityList().get(zgetQualityIndex()).value;
            if (value.streams != null) {
                cb.onInitSuccess();
            } else {
                // Uses the audio URL only when the isOnlyAudio parameter is true and an audio URL
                // exists, else the quality's raw URL. The field set by setOnlyAudio is not
                // consulted here.
                String needUrl = isOnlyAudio && !TextUtils.isEmpty(value.audioUrl) ? value.audioUrl : value.rawUrl;
                Requester.req(context, needUrl, WLStreamResultWapper.WLStreamResultWapper2.class, new ZBaseCallImpl<WLStreamResultWapper.WLStreamResultWapper2>() {
                    @Override
                    public void onResponseClass(@NonNull WLStreamResultWapper.WLStreamResultWapper2 response) {
                        super.onResponseClass(response);
                        // Caches the fetched streams on the shared wrapper object, so later doInit
                        // calls for this quality skip the request.
                        value.streams = response.result.streams;
                        cb.onInitSuccess();
                    }

                    @Override
                    public void onErrorResponse(int code, @NonNull String msg) {
                        super.onErrorResponse(code, msg);
                        cb.onInitError(msg);
                    }
                });
            }
        }
        //endregion

        //region 视频基类
        @Override
        public String zgetVideoInfoId() {
            return id;
        }

        @Override
        public boolean canOperate() {
            return true;
        }

        @Override
        public int zgetVideoSourceType() {
            return 1;
        }

        @Override
        public long zgetBookMarkTime() {
            return 0;
        }

        @Override
        public void zsetBookMarkTime(long bookMarkTime) {

        }

        @Override
        public boolean isAutoPlay() {
            return  isAutoPlay;
        }

        public void setAutoPlay(boolean autoPlay){
            this.isAutoPlay = autoPlay;
        }
        //endregion

        //region 详情

        @Override
        public int zgetVideoType() {
            return 3330;
        }

        @Override
        public String zgetVideoDesc() {
            return desc;
        }

        @Override
        public String zgetVideoPreImg() {
            return null;
        }

        @Override
        public String zgetVideoSecondDesc() {
            // Returns "" only when both times are empty. Otherwise it builds two
            // resource-formatted lines joined by a newline, even if one of the times is empty.
            if(TextUtils.isEmpty(liveStartTime) && TextUtils.isEmpty(liveEndTime)){
                return "";
            }
            return ResourceUtil.getString(R.string.str_video_list_live_start_time, liveStartTime) + "\n"
                    + ResourceUtil.getString(R.string.str_video_list_live_end_time, liveEndTime);
        }

        @Override
        public boolean zsetVideoTitle(Context context, TextView titleView) {
            titleView.setText(title);
            return true;
        }

        @Override
        public String zgetVideoTitle() {
            return title;
        }

        public boolean hasVideoVote() {
            return attachFace != null && !attachFace.isEmpty();
        }

        public List<String> zgetVideoVoteUrlList() {
            return attachFace;
        }

        /**
         * The first vote URL, or null when there is none.
         */
        @Override
        public String zgetVideoVoteUrl() {
            return hasVideoVote() ? attachFace.get(0) : null;
        }

        @Override
        public int zgetPraiseNum() {
            return -1;
        }

        @Override
        public void zsetPraiseNum(int praiseNum) {
        }

        @Override
        public boolean isPraise() {
            return false;
        }

        @Override
        public void setIsPrasie(boolean isPrasie) {
        }

        @Override
        public boolean isCollection() {
            return false;
        }

        @Override
        public void setIsCollection(boolean isCollection) {
        }

        public boolean canDownLoadVideo() {
            return false;
        }

        @Override
        public String zgetDownloadUrl() {
            return null;
        }

        @Override
        public boolean canShareVideo() {
            return false;
        }

        //endregion

        //region 不同画质播放

        private List<QualityBean<WLStreamWapper>> qualityList;
        /**
         * Becomes -1 when the selected line has no qualities, because the clamping in
         * zsetQualityIndex sets it to count minus one.
         */
        private int playQualityIndex = 0;//当前清晰度下标
        /**
         * Built together with allListQualities in initLineQuality, so the label at index i belongs
         * to the quality list at the same index.
         */
        private List<String> lineList;
        private List<List<IVideoUseQualityable.QualityBean<VideoLiveWaitBean.Result.WeLinkStreamUrl.WLStreamWapper>>> allListQualities;
        private int selectLineIndex = 0;//当前线路下标

        private boolean isOnlyAudio = false;//是否只播放音频

        private boolean isAutoPlay = true;//是否自动播放视频列表的item

        /**
         * Selects the last quality of the current line. When l, m and h are all set this is HD,
         * because toQualityList appends in LD, SD, HD order.
         */
        public void setDefaultQuality(){
            List<QualityBean<WLStreamWapper>> qualities = zgetQualityList(zgetLineIndex());
            if(qualities.size() > 0){
                zsetQualityIndex(qualities.size() - 1);
            }
        }

        public void initLineQuality() {
            // Builds the lists only once. Later changes to weLinkStreamUrl are not reflected
            // unless lineList or allListQualities is reset to null.
            if (lineList == null || allListQualities == null) {
                lineList = new LinkedList<>();
                allListQualities = new LinkedList<>();
                if(weLinkStreamUrl == null){
                    weLinkStreamUrl = new ArrayList<>();
                }
                for (int i = 0; i < weLinkStreamUrl.size(); i++) {
                    WeLinkStreamUrl lineUrl = weLinkStreamUrl.get(i);
                    // The label is the line resource string followed by a 1-based number, so three
                    // lines get the suffixes 1, 2 and 3.
                    lineList.add(ResourceUtil.getString(R.string.str_video_line) + (i + 1));
                    allListQualities.add(lineUrl.toQualityList());
                }
            }
        }

        @Override
        public List<String> zgetLineList() {
            if(lineList == null){
                initLineQuality();
            }
            return lineList;
        }

        @Override
        public void zsetLineIndex(int index) {
            int count = zgetLineCount();
            // Clamps only from above: with 2 lines, index 5 becomes 1; with 0 lines, any index
            // becomes -1. Negative input passes through unchanged.
            if (index >= count) {
                this.selectLineIndex = count - 1;
            } else {
                this.selectLineIndex = index;
            }
            // Drops the cached quality list, so the next zgetQualityList call reloads it for the
            // new line and re-clamps the quality index.
            this.qualityList = null;
        }

        @Override
        public int zgetLineIndex() {
            return this.selectLineIndex;
        }

        public int zgetLineCount() {
            return weLinkStreamUrl.size();
        }

        @Override
        public List<QualityBean<WLStreamWapper>> zgetQualityList() {
            // On first use after a line change it loads the line's list. If the old quality index
            // exceeds the new list, for example 2 on a line with two qualities, it is lowered to
            // 1.
            if (qualityList == null) {
                qualityList = zgetQualityList(zgetLineIndex());
                if (zgetQualityIndex() > qualityList.size() - 1) {
                    zsetQualityIndex(qualityList.size() - 1);
                }

            }
            return qualityList;
        }

        @Override
        public Quality getQuality() {
            // Refills the list for the current line first; a line with no qualities gives null.
            List<QualityBean<WLStreamWapper>> qualities = zgetQualityList();
            return playQualityIndex < 0 ? null : qualities.get(playQualityIndex).value.quality;
        }

        /**
         * Matches by reference against each quality of the current line. When nothing matches it
         * falls back to the last, highest entry, or to -1 on an empty line.
         */
        public void setQuality(Quality quality) {
            int count = zgetQualityCount();
            for (int i = 0; i < count; i++) {
                QualityBean<WLStreamWapper> bean = zgetQualityList().get(i);
                if (quality == bean.value.quality) {
                    zsetQualityIndex(i);
                    return;
                }
            }
            zsetQualityIndex(count - 1);
        }

        private List<QualityBean<WLStreamWapper>> zgetQualityList(int lineIndex) {
            List<QualityBean<WLStreamWapper>> noneQuality = new ArrayList<>();
            // An out-of-range or negative line index, for example -1 after clamping on zero lines,
            // gives an empty list instead of throwing.
            if (weLinkStreamUrl != null && lineIndex >= 0 && lineIndex <= weLinkStreamUrl.size() - 1) {
                if(allListQualities == null){
                    initLineQuality();
                }
                return allListQualities.get(lineIndex);
            }
            // This empty list is new on each call and is not stored in allListQualities.
            return noneQuality;
        }

        @Override
        public void zsetQualityIndex(int index) {
            int count = zgetQualityCount();
            // With 3 qualities, index 7 becomes 2; with none, it becomes -1. A value below the
            // count is stored as given.
            if (index >= count) {
                this.playQualityIndex = count - 1;
            } else {
                this.playQualityIndex = index;
            }
        }

        @Override
        public int zgetQualityIndex() {
            return playQualityIndex;
        }

        public int zgetQualityCount() {
            return zgetQualityList().size();
        }

        @Override
        public int zsetNextQualityIndexCircle() {
            if(zgetQualityCount() != 0){
                // Cycles forward with wrap-around: with 3 qualities, index 2 moves to (2 + 1) % 3
                // = 0. With none, the index is left unchanged.
                playQualityIndex = (zgetQualityIndex() + 1) % zgetQualityCount();
            }
            return playQualityIndex;
        }

        @Override
        public void setOnlyAudio(boolean isAudio) {
            this.isOnlyAudio = isAudio;
        }

        //endregion

        /**
         * 直播线路urls
         */
        public static class WeLinkStreamUrl extends BaseBean {
            private static final long serialVersionUID = 3980016177723479813L;
            public String a;//音频地址
            public String h;//高清地址
            public String l;//流畅地址
            public String m;//标清地址

            /**
             * Adds one entry for each non-empty address, in LD, SD, HD order, built from l, m and
             * h respectively. Each entry carries a as its audio URL, and missing addresses are
             * simply skipped.
             */
            public List<QualityBean<WLStreamWapper>> toQualityList() {
                List<QualityBean<WLStreamWapper>> qualityBeans = new ArrayList<>();
                if (!TextUtils.isEmpty(l)) {
                    qualityBeans.add(Quality.LD.create(new WLStreamWapper(Quality.LD, l, a)));
                }
                if (!TextUtils.isEmpty(m)) {
                    qualityBeans.add(Quality.SD.create(new WLStreamWapper(Quality.SD, m, a)));
                }
                if (!TextUtils.isEmpty(h)) {
                    qualityBeans.add(Quality.HD.create(new WLStreamWapper(Quality.HD, h, a)));
                }
                return qualityBeans;
            }

            public static class WLStreamWapper extends BaseBean {
                private static final long serialVersionUID = -6496432019911899207L;
                public Quality quality;
                public String rawUrl;
                public String audioUrl;
                /**
                 * Null until doInit fills it from the network response; zgetPlayUrl depends on it.
                 */
                public WLStreamResultWapper.WLStreamResult streams;

                public WLStreamWapper(Quality quality, String rawUrl, String audioUrl) {
                    this.quality = quality;
                    this.rawUrl = rawUrl;
                    this.audioUrl = audioUrl;
                }
            }

        }

        /**
         * 中间层、请求类
         * 主要拿地址信息
         */
        public static class WLStreamResultWapper extends BaseBean {

            private static final long serialVersionUID = 4566900756383284821L;
            public WLStreamResult streams;

            /**
             * Outer response type that doInit requests; its result.streams is copied into the
             * selected WLStreamWapper.
             */
            public static class WLStreamResultWapper2 extends BaseBean {
                private static final long serialVersionUID = -7496340044577751381L;
                public WLStreamResultWapper result;
            }

            public static class WLStreamResult extends BaseBean {
                private static final long serialVersionUID = -7496340044577751381L;
                public String rtmp;
                public String hls;
                public String audioonlyhls;
                public String audioonlyrtmp;

                /**
                 * 获取视频流地址
                 */
                public String getPlayUrl(boolean onlyAudio) {
                    // Prefers the RTMP address and falls back to the HLS address whenever RTMP is
                    // empty. The audio-only pair follows the same order.
                    if (!onlyAudio) {
                        return !TextUtils.isEmpty(rtmp) ? rtmp : hls;
                    } else {
                        return !TextUtils.isEmpty(audioonlyrtmp) ? audioonlyrtmp : audioonlyhls;
                    }
                }
            }

        }

        @Override
        public String toString() {
            // webcastId, pause, stop, liveErrorMsg and the audio and autoplay flags are not
            // printed.
            final StringBuilder sb = new StringBuilder("Result{");
            sb.append("title='").append(title).append('\'');
            sb.append(", desc='").append(desc).append('\'');
            sb.append(", isStart='").append(isStart).append('\'');
            sb.append(", waitImage='").append(waitImage).append('\'');
            sb.append(", liveStartTime='").append(liveStartTime).append('\'');
            sb.append(", liveEndTime='").append(liveEndTime).append('\'');
            sb.append(", commentTime=").append(commentTime);
            sb.append(", commentSize=").append(commentSize);
            sb.append(", readTimeLimit=").append(readTimeLimit);
            sb.append(", isOpenComment=").append(isOpenComment);
            sb.append(", truename=").append(truename);
            sb.append(", id='").append(id).append('\'');
            sb.append(", appLinkKey='").append(appLinkKey).append('\'');
            sb.append(", appLink='").append(appLink).append('\'');
            sb.append(", channelId='").append(channelId).append('\'');
            sb.append(", guest='").append(guest).append('\'');
            sb.append(", attachFace=").append(attachFace);
            sb.append(", weLinkStreamUrl=").append(weLinkStreamUrl);
            sb.append(", qualityList=").append(qualityList);
            sb.append(", playQualityIndex=").append(playQualityIndex);
            sb.append(", lineList=").append(lineList);
            sb.append(", selectLineIndex=").append(selectLineIndex);
            sb.append('}');
            return sb.toString();
        }
    }
}
