/*
 * Holds the detail of one on-demand video as public fields filled from server data, and serves
 * them to the player and detail screen through the implemented interfaces. Flags arrive as strings
 * and are read as booleans by comparing them with "1" or "0". zgetQualityList builds the quality
 * list once from whichever of ExtremeUrl, pbqUrl, pgqUrl and pcqUrl are non-empty, and keeps
 * qualityDefinitions in step with it. The quality index methods translate between places in that
 * list and the Definition held in playQuality. setDefinition must run after definition is filled
 * to set the starting quality, and zgetDownloadUrl also picks its URL from that quality.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.publics.publics.config.ParseUtils;
import com.huawei.it.xinsheng.lib.publics.publics.config.UserInfo;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.bean.Quality;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoBottomOpStatusable;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;

import java.util.ArrayList;
import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoVodDetailBean extends BaseBean implements IVideoPlayerInfoable, IVideoDetailable
        , IVideoUseQualityable<String>, IVideoBottomOpStatusable {
    public String infoId;
    public String moduleId;
    public String cateId;
    public String title;
    public String introduction;
    /**
     * Read as true only when "1"; the matching setters write "1" or "0".
     */
    public String isCollection;
    public String isPraise;
    /**
     * A "1" puts a flag icon before the title, and only a "0" lets a visitor open the video.
     */
    public String isOpen;
    /**
     * Downloading is allowed only when this is "0"; isShare follows the same rule for sharing.
     */
    public String isDown;
    /**
     * Praise count, read and written through zgetPraiseNum and zsetPraiseNum.
     */
    public int gradePnumber;
    public String nickName;
    public String isShare;
    public String author;
    public String nickId;

    /**
     * When not empty, zgetDownloadUrl returns this whatever quality is selected.
     */
    public String downloadUrl;
    /**
     * Server quality code, turned into playQuality by setDefinition.
     */
    public String definition;
    /**
     * Play URLs, one per quality; an empty one leaves that quality out of zgetQualityList.
     */
    public String pbqUrl;
    public String pgqUrl;
    public String pcqUrl;
    public String ExtremeUrl;

    /**
     * Download URLs by quality, consulted only when downloadUrl is empty.
     */
    public String bqUrl;
    public String gqUrl;
    public String cqUrl;

    /**
     * Formatted into the text of zgetVideoSecondDesc.
     */
    public int watchNum;
    public String smallImgId;
    public String imgUrl;
    public String preImg;
    public String longTime;
    public int cmtNum;
    public String issueDate;
    public String smallAvatarBoxUrl;
    /**
     * Comment mode, sent back as it is with a posted comment: 1 allows true-name comments only and
     * 2 closes comments.
     */
    public int commentType;

    /**
     * 书签
     */
    private long bookMarkTime;
    /**
     * 当前视频选择的播放质量
     */
    private Definition playQuality = Definition.BQ;
    /**
     * 播放质量列表
     */
    private List<QualityBean<String>> qualityList;
    /**
     * The quality of each entry of qualityList, in the same order
     */
    private final List<Definition> qualityDefinitions = new ArrayList<>();
    /**
     * Starts true, so playback begins on its own unless setAutoPlay(false) is called.
     */
    private boolean isAutoPlay = true;
    private boolean isOnlyAudio;

    /**
     * Must run after definition is filled. BQ's ordinal is passed as the parse default, and a code
     * that parses to 2 sets GQ.
     */
    public void setDefinition() {
        playQuality = Definition.valueOf(ParseUtils.parseInt(definition, Definition.BQ.ordinal()));
    }

    /*************************************************************************************/
    /******************************** IVideoPlayerInfoable ******************************/
    /*************************************************************************************/

    @Override
    public String zgetPlayUrl() {
        String playUrl;
        try {
            // Each list entry is {label, url}, and the entry is picked by the place of the
            // selected quality in the list. Any exception, such as an empty list, falls back to
            // pbqUrl.
            QualityBean<String> quality = zgetQualityList().get(zgetQualityIndex());
            playUrl = quality.value;
        } catch (Exception e) {
            playUrl = pbqUrl;
        }
        return playUrl;
    }

    @Override
    public long zgetBookMarkTime() {
        return bookMarkTime;
    }

    @Override
    public void zsetBookMarkTime(long bookMarkTime) {
        this.bookMarkTime = bookMarkTime;
    }

    @Override
    public int zgetVideoSourceType() {
        return 0;
    }

    @Override
    public int zgetVideoType() {
        return ActivitySkipUtils.VIDEO_TYPE_VOD;
    }

    @Override
    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.isAutoPlay = autoPlay;
    }

    @Override
    public boolean canOperate() {
        return true;
    }

    @Override
    public boolean isOnlyAudio() {
        return isOnlyAudio;
    }

    /*************************************************************************************/
    /******************************** IVideoDetailable ******************************/
    /*************************************************************************************/
    @Override
    public String zgetVideoInfoId() {
        return infoId;
    }

    @Override
    public String zgetVideoDesc() {
        return introduction;
    }

    @Override
    public String zgetVideoPreImg() {
        return preImg;
    }

    @Override
    public boolean zsetVideoTitle(Context context, TextView textView) {
        // open videos get a flag icon in front of the title
        CharSequence tempStr = XsViewUtil.appenXsTitleFlagIcon(context, title, textView,
                new int[]{"1".equals(isOpen) ? 2046952227 : 0});
        textView.setText(tempStr);
        return true;
    }

    @Override
    public String zgetVideoTitle() {
        return title;
    }

    @Override
    public String zgetVideoSecondDesc() {
        // The count is passed to the string resource as a string.
        return ResourceUtil.getString(R.string.str_video_comment_watchnum, "" + watchNum);
    }

    @Override
    public int zgetPraiseNum() {
        return gradePnumber;
    }

    @Override
    public void zsetPraiseNum(int praiseNum) {
        this.gradePnumber = praiseNum;
    }

    @Override
    public boolean hasVideoVote() {
        // Votes are not offered here, and zgetVideoVoteUrl returns null to match.
        return false;
    }

    @Override
    public String zgetVideoVoteUrl() {
        return null;
    }

    @Override
    public boolean isPraise() {
        return "1".equals(isPraise);
    }

    @Override
    public void setIsPrasie(boolean isPrasie) {
        this.isPraise = isPrasie ? "1" : "0";
    }

    @Override
    public boolean isCollection() {
        return "1".equals(isCollection);
    }

    @Override
    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection ? "1" : "0";
    }

    /*************************************************************************************/
    /******************************** IVideoUseQualityable ******************************/
    /*************************************************************************************/
    @Override
    public List<QualityBean<String>> zgetQualityList() {
        // Built on the first call only, so URL fields changed later are not picked up. The index
        // methods call this first so that qualityDefinitions is filled.
        if (qualityList == null) {
            qualityList = new ArrayList<>();
            // Entries go in the order JS, BQ, GQ, CQ, each with its Definition. With only pbqUrl
            // and pcqUrl set, the list holds two entries and qualityDefinitions is [BQ, CQ], so CQ
            // sits at index 1.
            if (!TextUtils.isEmpty(ExtremeUrl)) {
                String[] qualityDetail = new String[2];
                qualityDetail[0] = ResourceUtil.getString(R.string.str_video_quality_extreme);
                qualityDetail[1] = ExtremeUrl;
                qualityList.add(new QualityBean<>(qualityDetail[0], qualityDetail[1]));
                qualityDefinitions.add(Definition.JS);
            }
            if (!TextUtils.isEmpty(pbqUrl)) {
                String[] qualityDetail = new String[2];
                qualityDetail[0] = ResourceUtil.getString(R.string.str_video_quality_bq);
                qualityDetail[1] = pbqUrl;
                qualityList.add(new QualityBean<>(qualityDetail[0], qualityDetail[1]));
                qualityDefinitions.add(Definition.BQ);
            }
            if (!TextUtils.isEmpty(pgqUrl)) {
                String[] qualityDetail = new String[2];
                qualityDetail[0] = ResourceUtil.getString(R.string.str_video_quality_gq);
                qualityDetail[1] = pgqUrl;
                qualityList.add(new QualityBean<>(qualityDetail[0], qualityDetail[1]));
                qualityDefinitions.add(Definition.GQ);
            }
            if (!TextUtils.isEmpty(pcqUrl)) {
                String[] qualityDetail = new String[2];
                qualityDetail[0] = ResourceUtil.getString(R.string.str_video_quality_cq);
                qualityDetail[1] = pcqUrl;
                qualityList.add(new QualityBean<>(qualityDetail[0], qualityDetail[1]));
                qualityDefinitions.add(Definition.CQ);
            }
        }
        return qualityList;
    }

    @Override
    public void zsetQualityIndex(int index) {
        // The index is a place in zgetQualityList(), which leaves out qualities without a URL.
        zgetQualityList();
        // An index outside the list throws from List.get and leaves playQuality unchanged.
        playQuality = qualityDefinitions.get(index);
    }

    @Override
    public int zgetQualityIndex() {
        // A selected quality without a URL reads as the first entry.
        zgetQualityList();
        return Math.max(0, qualityDefinitions.indexOf(playQuality));
    }

    @Override
    public int zsetNextQualityIndexCircle() {
        // With no entries nothing changes, and zgetQualityIndex returns 0.
        if (zgetQualityCount() != 0) {
            int index = zgetQualityIndex();
            index++;
            // Wraps around to the start. With 3 entries and the last selected (2), 3 % 3 = 0 gives
            // the first.
            zsetQualityIndex(index % zgetQualityCount());
        }
        return zgetQualityIndex();
    }

    @Override
    public int zgetQualityCount() {
        return zgetQualityList().size();
    }

    @Override
    public boolean canDownLoadVideo() {
        return "0".equals(isDown);
    }

    @Override
    public String zgetDownloadUrl() {
        // With no downloadUrl, the URL follows playQuality. GQ and CQ fall back to bqUrl when
        // their own URL is empty, BQ returns bqUrl even if that is empty, and JS falls through to
        // return downloadUrl itself.
        if (TextUtils.isEmpty(downloadUrl)) {
            switch (playQuality) {
                case BQ:
                    return bqUrl;
                case GQ:
                    if (!TextUtils.isEmpty(gqUrl)) {
                        return gqUrl;
                    } else {
                        return bqUrl;
                    }
                case CQ:
                    if (!TextUtils.isEmpty(cqUrl)) {
                        return cqUrl;
                    } else {
                        return bqUrl;
                    }
                default:
                    break;
            }
        }
        return downloadUrl;
    }

    @Override
    public boolean canShareVideo() {
        return "0".equals(isShare);
    }

    @Override
    public boolean canVisitThisVideo() {
        // Users who are not visitors can always visit; visitors can visit only when isOpen is "0".
        return !UserInfo.isVisitor() || "0".equals(isOpen);
    }

    public boolean canPostComment() {
        // Only mode 2 blocks posting. Mode 1 still allows it, as the true-name comments that
        // isRealComment reports.
        return commentType != 2;
    }

    public boolean isRealComment() {
        return commentType == 1;
    }

    @Override
    public Quality getQuality() {
        // On-demand qualities are not among the live stream qualities.
        return null;
    }

    /**
     * An on-demand video has a single line, so no line list is offered.
     */
    @Override
    public List<String> zgetLineList() {
        return null;
    }

    @Override
    public int zgetLineIndex() {
        // The single line is always index 0, and zsetLineIndex ignores the index it is given.
        return 0;
    }

    @Override
    public void zsetLineIndex(int index) {
    }

    @Override
    public void setOnlyAudio(boolean onlyAudio) {
        this.isOnlyAudio = onlyAudio;
    }

    @Override
    public boolean canTouchProgress() {
        // Seeking by touch and the screen toggle are always offered for on-demand videos.
        return true;
    }

    @Override
    public boolean isShowToggleScreen() {
        return true;
    }

    /**
     * The ordinals 0 to 3 are the server's definition codes. zgetQualityIndex and zsetQualityIndex
     * read and write a quality's place in zgetQualityList() instead.
     */
    enum Definition {
        JS, BQ, GQ, CQ;

        /**
         * Overloads the enum's built-in valueOf(String) with a lookup by code. A code of 1, or an
         * unknown code such as 7, gives BQ.
         */
        public static Definition valueOf(int index) {
            Definition returnQualityChoose;
            switch (index) {
                case 0:
                    returnQualityChoose = JS;
                    break;
                case 2:
                    returnQualityChoose = GQ;
                    break;
                case 3:
                    returnQualityChoose = CQ;
                    break;
                default:
                    returnQualityChoose = BQ;
                    break;
            }
            return returnQualityChoose;
        }
    }
}
