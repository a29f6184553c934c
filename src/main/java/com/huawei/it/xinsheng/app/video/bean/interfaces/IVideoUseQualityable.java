package com.huawei.it.xinsheng.app.video.bean.interfaces;

import java.util.List;

/**
 * 视频清晰度使用 ，使用中表示选中的数据，准确来说是这个
 */
public interface IVideoUseQualityable {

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
     * 视频清晰度集合，里面存参数:被选中 ，名称 ，url
     * url为null时名称代表实际名称，直接展示；名称为null时url代表实际名称；
     * 两者都存在时使用名称展示，名称代表实际名称，url为播放地址
     *
     * @return 视频清晰度集合，给显示使用
     */
    List<String[]> zgetQualityList();

}
