/*
 * Contract a row bean meets so that ListItemBinder can fill the shared list row layout.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.bbs.bean.MedalResult;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;

import java.util.List;

/**
 * What a list row shows: author, title, description, time, info line and decorations. The
 * zset / zget(Context, ...) methods fill the given views themselves and return false when they
 * have nothing to show, which hides the views.
 */
public interface IListItemBaseable {

    String zgetVoiceUrl();

    String zgetFaceurl();

    String zgetBigAvatarBoxUrl();

    String zgetSmallAvatarBoxUrl();

    boolean isShowFaceIcon();

    /**
     * Called only when the author line is wanted; imageView is the author flag icon.
     */
    boolean zsetAuthorName(Context context, TextView textView, ImageView imageView);

    String zgetTime();

    boolean zsetTitleStr(Context context, TextView textView);

    boolean zsetDescStr(Context context, TextView textView);

    /**
     * Returning false makes ListItemBinder fall back to formatting getSimpleInfoDatas.
     */
    boolean zgetInfo(Context context, TextView textView);

    String zgetFromurl();

    boolean zsetSuperscriptData(Context context, IListItemBaseable data, ImageView imageView);

    boolean isShowArrow();

    /**
     * True hides the divider line.
     */
    boolean isCloseLine();

    List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas();

    List<MedalResult> getSimpleMedalDatas();

    /**
     * Called last in bind, after all visibility is set; bind does not use its result.
     */
    boolean zsetRootViewStyle(Context context, IListItemBaseable data, View rootView);
}
