/*
 * Contract for tracking the selected quality and line of a video: a generic list of name/value
 * quality pairs, an index into it that can advance cyclically, a line index and an audio-only
 * flag.
 */
package com.huawei.it.xinsheng.app.video.bean.interfaces;

import com.huawei.it.xinsheng.lib.publics.video.bean.Quality;

import java.util.List;

/**
 * 视频清晰度使用 ，使用中表示选中的数据，准确来说是这个
 */
public interface IVideoUseQualityable<T> {

    /**
     * @return 视频清晰度数量，-1表示没有配置清晰度
     */
    int zgetQualityCount();


    /**
     * @return 视频选中清晰度索引，-1表示没有配置清晰度
     */
    int zgetQualityIndex();

    /**
     * @param index 指定某一个视频清晰度，索引
     */
    void zsetQualityIndex(int index);

    /**
     * 指定下一个视频清晰度，是相对于当前的索引而言,到了头了就循环回来放第一个
     * 如果没有视频清晰度直接返回-1
     * @return 指定后的下一个索引
     */
    int zsetNextQualityIndexCircle();

    /**
     * 视频清晰度集合，每项为名称与取流的值（如播放地址）
     * 名称用于展示
     *
     * @return 视频清晰度集合，给显示使用
     */
    List<QualityBean<T>> zgetQualityList();

    /**
     * @return 当前清晰度，不属于直播清晰度时为null
     */
    Quality getQuality();

    /**
     * @return 线路名称集合，只有一条线路时可为null
     */
    List<String> zgetLineList();

    /**
     * Index into the line name list; that list may be null when only one line exists.
     */
    int zgetLineIndex();

    void zsetLineIndex(int index);

    /**
     * @return 是否只播放音频
     */
    boolean isOnlyAudio();

    void setOnlyAudio(boolean onlyAudio);

    /**
     * 一个清晰度：展示名称与对应的值
     */
    class QualityBean<T> {
        /**
         * The name is for display, while the value is what fetches the stream, such as a play
         * address.
         */
        public String name;
        public T value;

        public QualityBean(String name, T value) {
            this.name = name;
            this.value = value;
        }
    }
}
