package com.huawei.it.xinsheng.app.video.bean.interfaces;

import android.content.Context;
import android.widget.TextView;

import z.td.component.bean.zinterface.base.BaseBeanAble;

/**
 * Detail view of a video: title, description, preview, download, share, praise, vote, collection
 * and access state. A praise count of -1 means no count is shown. The download URL is meant for
 * use only when canDownLoadVideo returns true. The second description line may be null.
 */
public interface IVideoDetailable extends BaseBeanAble,IVideoItemable {
    /**
     * 根据当前设置的宽度在tv中设置描述信息
     * @param context 上下文
     * @param tv textview
     * @return 该信息是否超出范围，可展开
     */
    boolean zsetVideoTitle(Context context, TextView tv);

    /**
     * @return 视频标题
     */
    String zgetVideoTitle();

    /**
     * @return 视频描述
     */
    String zgetVideoDesc();

    /**
     * @return 视频第二行展示，可为null
     */
    String zgetVideoSecondDesc();

    /**
     * @return 预览图
     */
    String zgetVideoPreImg();
    /**
     * @return 该视频是否可以下载,true 下载 false不下载
     */
    boolean canDownLoadVideo();

    /**
     * @return 视频下载地址，可分享，可以下载的情况下使用
     */
    String zgetDownloadUrl();


    /**
     * @return true可分享，false不可分享
     */
    boolean canShareVideo();

    /**
     * @return 获取点赞数量，-1表示不供展示
     */
    int zgetPraiseNum();
    /**
     * 点赞点数量
     * @param num 点赞数量
     */
    void zsetPraiseNum(int num);

    /**
     * @return 是否有问卷投票, true有 false否
     */
    boolean hasVideoVote();

    /**
     * 进入问卷调查的URL，视频底部问卷调查
     * @return 问卷调查url
     */
    String zgetVideoVoteUrl();

    /**
     * @return 是否已收藏,true是收藏
     */
    boolean isCollection();

    /**
     * 收藏状态设置
     * @param isCollected 收藏状态
     */
    void setIsCollection(boolean isCollected);

    /**
     * @return 点赞包括赞与踩
     */
    boolean isPraise();

    /**
     * 设置是否有点赞操作
     * @param isPraise 点赞状态
     */
    void setIsPrasie(boolean isPraise);

    /**
     * @return 该视频是否可以访问,true可访问，false不可访问
     */
    boolean canVisitThisVideo();
}
