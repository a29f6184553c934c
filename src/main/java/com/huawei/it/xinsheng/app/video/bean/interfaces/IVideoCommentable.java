package com.huawei.it.xinsheng.app.video.bean.interfaces;

/**
 * Supplies the target name and content used when a comment callback runs.
 */
public interface IVideoCommentable {
    /**
     * 进行评论回调时候调用
     * @return 评论主题名称
     */
    String zgetCommentTargetName();

    /**
     * 进行评论回调时候调用
     * @return 评论内容主题
     */
    String zgetCommentContent();

}
