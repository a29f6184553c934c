/*
 * Represents a plain playable video item that also serves as a list row. The player reads its URL
 * and source type, and the list holder calls zsetTitleStr to render the row's title. Playback
 * positions are stored by DefalutBookMarkHelper under the text of the play URL. Most of the
 * list-row callbacks are fixed stubs that return false, null or "" and supply no data.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.bbs.bean.MedalResult;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.player.DefalutBookMarkHelper;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.IListItemBaseable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;

import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.ResourceUtil;

public class VideoUrlListBean extends BaseBean implements IVideoPlayerInfoable, ListItemHolder.IListItemable {

    public String title;
    public String url;
    /**
     * Returned unchanged as the player's source type.
     */
    public int type;
    public String bigAvatarBoxUrl;
    public String smallAvatarBoxUrl;
    public String topicType;

    public VideoUrlListBean() {
    }

    public VideoUrlListBean(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    /**
     * Set by the owner to mark the currently selected row; zsetTitleStr reads it to choose the
     * title color.
     */
    public boolean isSelectItem = false;
    public boolean isAutoPlay = true;//是否自动播放视频列表的item

    @Override
    public String zgetPlayUrl() {
        return url;
    }

    @Override
    public long zgetBookMarkTime() {
        // The key is String.valueOf(url), so a null url is stored under the text "null" and shares
        // that one bookmark with every other null-URL item.
        return DefalutBookMarkHelper.Companion.zgetBookMarkTime(String.valueOf(zgetPlayUrl()));
    }

    @Override
    public void zsetBookMarkTime(long bookMarkTime) {
        // Uses the same String.valueOf key as zgetBookMarkTime, so a stored position is read back
        // only for an identical URL string.
        DefalutBookMarkHelper.Companion.zsetBookMarkTime(String.valueOf(zgetPlayUrl()), bookMarkTime);
    }

    @Override
    public boolean canOperate() {
        return true;
    }

    @Override
    public boolean isOnlyAudio() {
        return false;
    }


    @Override
    public int zgetVideoSourceType() {
        return type;
    }


    public String zgetBigAvatarBoxUrl() {
        return bigAvatarBoxUrl;
    }

    @Override
    public boolean isAutoPlay() {
        return  isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay){
        this.isAutoPlay = autoPlay;
    }

    public String zgetSmallAvatarBoxUrl() {
        return smallAvatarBoxUrl;
    }

    /**
     * Always true, so the holder is told to show the face icon even though zgetFaceurl returns
     * null.
     */
    public boolean isShowFaceIcon() {
        return true;
    }

    public boolean zsetAuthorName(Context context, TextView textView, ImageView iamgeview) {
        return false;
    }

    public String zgetVoiceUrl() {
        return "";
    }

    public String zgetFaceurl() {
        return null;
    }

    public String zgetImgUrl() {
        return null;
    }

    public boolean zgetImgBottomRightRes(Context context, ImageView imview, TextView textView) {
        return false;
    }

    public String zgetTime() {
        return null;
    }

    public boolean zsetTitleStr(Context context, TextView textView) {
        // The span built here is the one passed to appenXsTitleSubject, so anything that helper
        // adds to it is carried into the text set on the next lines.
        Spannable str = new SpannableString(title);
        XsViewUtil.appenXsTitleSubject(context, textView, str);
        textView.setText(str);
        // The selected row uses the theme primary color, and all others use the primary text
        // color.
        if (isSelectItem) {
            textView.setTextColor(ResourceUtil.getColor(R.color.base_theme_primary_color));
        } else {
            textView.setTextColor(ResourceUtil.getColor(R.color.base_text_primary_color));
        }

        // The null check comes first because equals is called on topicType. Only "book" swaps in
        // the reading-icon version of the text, which replaces the text set above.
        if (topicType != null) {
            if (topicType.equals("book")) {//阅读的特殊图标
                textView.setText(XsViewUtil.appenReadingIcon(context, str, textView));
            }
        }
        return true;
    }

    public boolean zgetInfo(Context context, TextView textView) {
        return false;
    }

    public String zgetFromurl() {
        return null;
    }

    public boolean zsetSuperscriptData(Context context, IListItemBaseable listItemable, ImageView listIconView) {
        return false;
    }

    public boolean zsetRootViewStyle(Context context, IListItemBaseable listItemable, View rootView) {
        return false;
    }

    public boolean isShowArrow() {
        return false;
    }

    public boolean isCloseLine() {
        return false;
    }

    public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
        return null;
    }

    public boolean zsetDescStr(Context context, TextView textView) {
        return false;
    }

    public List<MedalResult> getSimpleMedalDatas() {
        return null;
    }
}
