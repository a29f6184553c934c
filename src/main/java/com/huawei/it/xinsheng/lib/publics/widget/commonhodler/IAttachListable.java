/*
 * Attach7ImgListHodler reads only the show type, the URL array and the info text of this contract.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler;

import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.ImageBean;

import java.util.List;

/**
 * A list item with attached pictures, shown by {@link Attach7ImgListHodler}.
 */
public interface IAttachListable {

    /**
     * How the pictures are laid out; {@link Attach7ImgListHodler#SHOW_TYPE_BIG} shows the first
     * one large, any other type a row of small ones.
     */
    int zgetShowType();

    /**
     * Null or empty hides the pictures; URLs past the seventh are not shown.
     */
    String[] zgetImageUrlList();

    /**
     * Text laid over the pictures, e.g. a duration.
     */
    String zgetAttachInfoText();

    List<ImageBean> zgetAttachImageList();

    boolean isAdsTypeImage();
}
