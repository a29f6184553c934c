/*
 * Holds one comment on a video on demand and supplies its content, author, avatar URLs and
 * formatted time to the comment list holder. It also serves as the generic comment source.
 * zsetTitleStr renders the content and normalizes it as a side effect.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoCommentable;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListCommentItemHolder;

import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.utils.TimeFormat;
import z.td.component.utils.TimeUtils;

public class VideoVodCommentBean extends BaseBean implements ListCommentItemHolder.IListCommentItemable, IVideoCommentable {

    public String content;
    public String commentUser;
    public String nickImg;
    public String smallAvatarBoxUrl;
    public String bigAvatarBoxUrl;
    /**
     * Stays as raw text; zgetTime formats it on each call.
     */
    public String commentDate; // 评论时间

    @Override
    public String zgetCommentContent() {
        return content;
    }

    @Override
    public String zgetCommentTargetName() {
        return commentUser;
    }

    public String zgetFaceurl() {
        return nickImg;
    }

    public String zgetBigAvatarBoxUrl() {
        return bigAvatarBoxUrl;
    }

    public String zgetSmallAvatarBoxUrl() {
        return smallAvatarBoxUrl;
    }

    public String zgetAuthorName() {
        return commentUser;
    }

    public String zgetTime() {
        // Passes the raw commentDate to TimeUtils along with the yyyy_MM_dd_HH_mm_ss format
        // constant.
        return TimeUtils.getVideoTime(commentDate, TimeFormat.yyyy_MM_dd_HH_mm_ss);
    }

    public boolean zsetTitleStr(Context context, TextView textView) {
        // Rewrites a null or empty content to "" in the field itself, so after this call
        // zgetCommentContent returns "" instead of null.
        if(TextUtils.isEmpty(content)){
            content = "";
        }
        SpannableString str = new SpannableString(content);
        XsViewUtil.appenXsTitleSubject(context, textView, str);
        textView.setText(str);
        return true;
    }
    public boolean zgetInfo(Context context, TextView textView) {
        return false;
    }

    public boolean isShowLine() {
        return true;
    }

    public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
        return null;
    }


}
