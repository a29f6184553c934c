/*
 * Adapts a live channel record to the shared list-item holder, both for video lists and for the
 * live room. The title path does the main work: zsetTitleStr picks liveTitle or chanName, adds
 * subject styling, colours the text by selection state and adds a reading icon for book topics. Of
 * the other members, zgetVideoInfoId and the two avatar-box getters return stored fields, and the
 * rest return false, null or fixed values.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.publics.bbs.bean.MedalResult;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.IListItemBaseable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;

import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoLiveListInfoBean extends BaseBean implements IVideoItemable, ListItemHolder.IListItemable {

    public String chanName;
    public String chanId;
    public String directTimeStart;
    public String directTimeEnd;

    public String bigAvatarBoxUrl;  //背景图 大图
    public String smallAvatarBoxUrl;  //背景图 小图
    public String liveTitle;//视频名称

    public String topicType; //为 book 时显示书的样式
    public boolean isSelectItem = false;  //选中时标题变色

    @Override
    public int zgetVideoType() {
        // Same video type value as VideoLiveDetailBean.zgetVideoType.
        return 3330;
    }

    @Override
    public String zgetVideoInfoId() {
        return this.chanId;
    }

    public String zgetTime() {
        return null;
    }

    public String zgetVoiceUrl() {
        return "";
    }

    public String zgetFaceurl() {
        return null;
    }

    public boolean isShowFaceIcon() {
        return true;
    }

    public boolean zsetAuthorName(Context context, TextView textView, ImageView iv_list_superscript) {
        return false;
    }

    public boolean zsetTitleStr(Context context, TextView textView) {
        String strTitle = "";
        // liveTitle wins whenever it is non-empty; an empty liveTitle falls back to chanName.
        if (!TextUtils.isEmpty(this.liveTitle)) {  //直播间用
            strTitle = this.liveTitle;
        } else {  //视频列表的用
            strTitle = this.chanName;
        }
        SpannableString spannableString = new SpannableString(strTitle);
        // Subject styling is applied to the same spannable that is later passed to the
        // reading-icon call, so the book variant keeps it.
        XsViewUtil.appenXsTitleSubject(context, textView, spannableString);
        textView.setText(spannableString);
        // Text colour depends only on isSelectItem and is set after the text.
        if (isSelectItem) {
            textView.setTextColor(ResourceUtil.getColor(2047344711));
        } else {
            textView.setTextColor(ResourceUtil.getColor(2047344705));
        }

        // An exact, null-checked match on "book" replaces the text set above with an
        // icon-decorated version.
        if (topicType != null && topicType.equals("book")) {  //书的样式
            textView.setText(XsViewUtil.appenReadingIcon(context, spannableString, textView));
        }
        return true;
    }

    public String zgetFromurl() {
        return null;
    }

    public boolean zgetInfo(Context context, TextView textView_right) {
        return false;
    }

    public boolean zsetSuperscriptData(Context mContext, IListItemBaseable data, ImageView iv_list_superscript) {
        return false;
    }

    public boolean zsetRootViewStyle(Context context, IListItemBaseable data, View view) {
        return false;
    }

    public boolean isShowArrow() {
        return false;
    }

    public boolean isCloseLine() {
        return false;
    }

    public boolean zsetDescStr(Context context, TextView textView_icon) {
        return false;
    }

    public String zgetBigAvatarBoxUrl() {
        return bigAvatarBoxUrl;
    }

    public String zgetSmallAvatarBoxUrl() {
        return smallAvatarBoxUrl;
    }

    public String zgetImgUrl() {
        return null;
    }

    public boolean zgetImgBottomRightRes(Context context, ImageView imageView, TextView imageText) {
        return false;
    }

    public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
        return null;
    }

    public List<MedalResult> getSimpleMedalDatas() {
        return null;
    }
}
