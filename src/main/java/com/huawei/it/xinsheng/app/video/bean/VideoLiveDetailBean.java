/*
 * Describes one live channel for the player and detail screens: stream URLs, title, description,
 * broadcast window, vote link and visitor access. The player asks zgetPlayUrl for a URL, which
 * looks up playQualityIndex in a quality list. That list is built once from streamUrlList after
 * sorting it by priority. zsetQualityIndex and zsetNextQualityIndexCircle move the index, while
 * the line, bookmark, praise, collection, download, share and audio-only members return fixed
 * values or ignore their argument.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.video.bean.Quality;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoLiveDetailBean extends BaseBean implements IVideoPlayerInfoable, IVideoDetailable, IVideoUseQualityable<String> {

    public String chanName;
    public String description;
    public String chanId;
    public String isVote;
    public String voteUrl;
    public String isOpen;
    public String directTimeStart;
    public String directTimeEnd;
    /**
     * Sorted in place by priority the first time zgetQualityList runs.
     */
    public List<VideoLiveStreamItem> streamUrlList = new ArrayList<>(0);

    /**
     * Index into the quality list; it is not checked against the list size when set.
     */
    private int playQualityIndex = 0;
    public boolean isOpenComment = true;
    private boolean isAutoPlay = true;

    @Override
    public String zgetPlayUrl() {
        // Stays empty when both the indexed lookup and the fallback find nothing.
        String curUrl = "";
        try {
            List<QualityBean<String>> qualityList = zgetQualityList();
            // An out-of-range index throws and is caught; e.g. index 3 with two qualities falls
            // back to the first entry of streamUrlList.
            QualityBean<String> qualityBean = qualityList.get(zgetQualityIndex());
            curUrl = qualityBean.value;
        } catch (Exception e) {
            // By this point the list may already be sorted by priority, so the fallback takes the
            // highest-ranked stream rather than the first one received.
            if (streamUrlList != null && streamUrlList.size() > 0) {
                VideoLiveStreamItem videoLiveStreamItem = streamUrlList.get(0);
                curUrl = videoLiveStreamItem.url;
            }
        }

        return curUrl;
    }

    @Override
    public int zgetVideoSourceType() {
        return 1;
    }

    @Override
    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    @Override
    public long zgetBookMarkTime() {
        return 0;
    }

    @Override
    public void zsetBookMarkTime(long time) {

    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    @Override
    public int zgetVideoType() {
        return 3330;
    }

    @Override
    public String zgetVideoInfoId() {
        return this.chanId;
    }

    @Override
    public boolean canOperate() {
        return true;
    }

    @Override
    public String zgetVideoDesc() {
        return this.description;
    }

    @Override
    public String zgetVideoPreImg() {
        return null;
    }

    @Override
    public boolean zsetVideoTitle(Context context, TextView textView) {
        textView.setText(chanName);
        return true;
    }

    @Override
    public String zgetVideoTitle() {
        return this.chanName;
    }

    @Override
    public String zgetVideoSecondDesc() {
        if(TextUtils.isEmpty(directTimeStart) && TextUtils.isEmpty(directTimeEnd)){
            return "";
        }
        // When only one of the two times is present, both lines are still produced, with the
        // missing value in its slot.
        return ResourceUtil.getString(R.string.str_video_list_live_start_time, this.directTimeStart) + "\n" + ResourceUtil.getString(R.string.str_video_list_live_end_time, this.directTimeEnd);
    }

    @Override
    public void zsetLineIndex(int index) {

    }

    @Override
    public List<String> zgetLineList() {
        ArrayList<String> lineNames = new ArrayList<>();
        lineNames.add("1");
        return lineNames;
    }

    public int zgetLineCount() {
        return 1;
    }

    @Override
    public int zgetLineIndex() {
        return 0;
    }

    /**
     * Built only once, so later changes to streamUrlList are not reflected.
     */
    private List<QualityBean<String>> qualityList;

    @Override
    public List<QualityBean<String>> zgetQualityList() {
        if(qualityList == null) {
            qualityList = new ArrayList<>();
            // Ascending priority decides the quality order, and each entry uses the stream's type
            // as its label and its url as its value.
            Collections.sort(streamUrlList);
            for (VideoLiveStreamItem videoLiveStreamItem : streamUrlList) {
                qualityList.add(new QualityBean<String>(videoLiveStreamItem.type, videoLiveStreamItem.url));
            }
        }
        return qualityList;
    }

    @Override
    public Quality getQuality() {
        return null;
    }

    public void setQuality(Quality quality) {

    }


    @Override
    public void zsetQualityIndex(int index) {
        this.playQualityIndex = index;
    }


    @Override
    public int zsetNextQualityIndexCircle() {
        // Wraps around; e.g. with three qualities, index 2 goes to 0. With no qualities the index
        // is left unchanged.
        if (zgetQualityCount() != 0) {
            playQualityIndex = (zgetQualityIndex() + 1) % zgetQualityCount();
        }
        return playQualityIndex;
    }

    @Override
    public int zgetQualityIndex() {
        return this.playQualityIndex;
    }

    public int zgetQualityCount() {
        return zgetQualityList().size();
    }

    @Override
    public void setOnlyAudio(boolean nowOnlyAudio) {

    }

    @Override
    public boolean isOnlyAudio() {
        return false;
    }

    public boolean hasVideoVote() {
        // True only when isVote is exactly "0".
        return "0".equals(this.isVote);
    }

    public List<String> zgetVideoVoteUrlList() {
        // Always a single-element list, which holds null when voteUrl is unset.
        ArrayList<String> voteList = new ArrayList<>();
        voteList.add(this.voteUrl);
        return voteList;
    }

    @Override
    public String zgetVideoVoteUrl() {
        return voteUrl;
    }

    @Override
    public int zgetPraiseNum() {
        return -1;
    }

    @Override
    public void zsetPraiseNum(int praiseNum) {

    }

    @Override
    public void setIsPrasie(boolean isPrasie) {

    }


    @Override
    public boolean isPraise() {
        return false;
    }

    @Override
    public void setIsCollection(boolean isCollection) {

    }

    @Override
    public boolean isCollection() {
        return false;
    }

    @Override
    public String zgetDownloadUrl() {
        return null;
    }

    public boolean canDownLoadVideo() {
        return false;
    }

    @Override
    public boolean canShareVideo() {
        return false;
    }

    public boolean canVisitThisVideo() {
        // Access is refused only to visitors, and only when isOpen is non-empty and not "0"; e.g.
        // a visitor with isOpen "1" gets false.
        return TextUtils.isEmpty(this.isOpen) || !UserInfo.isVisitor() || "0".equals(this.isOpen);
    }

    @Override
    public String toString() {
        return "VideoLiveDetailBean{" +
                "chanName='" + chanName + '\'' +
                ", description='" + description + '\'' +
                ", chanId='" + chanId + '\'' +
                ", isVote='" + isVote + '\'' +
                ", voteUrl='" + voteUrl + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", directTimeStart='" + directTimeStart + '\'' +
                ", directTimeEnd='" + directTimeEnd + '\'' +
                ", playQualityIndex=" + playQualityIndex +
                '}';
    }

    public static class VideoLiveStreamItem extends BaseBean implements Comparable<VideoLiveStreamItem> {
        public String type;
        public String url;
        public int priority;

        @Override
        public int compareTo(VideoLiveStreamItem o) {
            // Ascending by priority, with a null argument sorted first.
            return o == null ? 1 : this.priority - o.priority;
        }
    }
}
