/*
 * Inflates lib_holder_comment_item and fills it from an IListCommentItemable, reusing
 * ListItemBinder's static helpers for the avatar and for visibility. Unlike ListItemBinder.bind,
 * it always sets the avatar and author. Only the time, the comment text, the info line and the
 * divider are hidden when empty or turned off. ISimpleListCommentBean is a ready-made bean for
 * rows that show only the author line.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.roundview.RoundView;

import java.util.List;

import z.td.component.holder.base.BaseHolder;

/**
 * A comment row: avatar, author, time, the comment text and its info line.
 */
public class ListCommentItemHolder extends BaseHolder<ListCommentItemHolder.IListCommentItemable> {

    public interface IListCommentItemable {
        String zgetFaceurl();

        String zgetBigAvatarBoxUrl();

        String zgetSmallAvatarBoxUrl();

        String zgetAuthorName();

        String zgetTime();

        boolean zsetTitleStr(Context context, TextView textView);

        boolean zgetInfo(Context context, TextView textView);

        boolean isShowLine();

        List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas();
    }

    /**
     * A row with just an author line: avatar, name and time.
     */
    public static class ISimpleListCommentBean implements IListCommentItemable {
        public String faceUrl;
        public String bigAvatarBoxUrl;
        public String smallAvatarBoxUrl;
        public String authorName;
        public String time;
        /**
         * Defaults to showing the divider under the row.
         */
        public boolean isShowLine = true;

        @Override
        public String zgetFaceurl() {
            return faceUrl;
        }

        @Override
        public String zgetBigAvatarBoxUrl() {
            return bigAvatarBoxUrl;
        }

        @Override
        public String zgetSmallAvatarBoxUrl() {
            return smallAvatarBoxUrl;
        }

        @Override
        public String zgetAuthorName() {
            return authorName;
        }

        @Override
        public String zgetTime() {
            return time;
        }

        /**
         * Returning false hides the comment text view.
         */
        @Override
        public boolean zsetTitleStr(Context context, TextView textView) {
            return false;
        }

        /**
         * Returning false sends refreshView to the getSimpleInfoDatas fallback.
         */
        @Override
        public boolean zgetInfo(Context context, TextView textView) {
            return false;
        }

        @Override
        public boolean isShowLine() {
            return isShowLine;
        }

        /**
         * Null makes SimpleInfoHodler.format return an empty text, so the info line is hidden as
         * well.
         */
        @Override
        public List<SimpleInfoHodler.SimpleInfobean> getSimpleInfoDatas() {
            return null;
        }
    }

    private RoundView ivFace;
    private TextView tvAuthor;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvInfo;
    private View vLine;

    public ListCommentItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.lib_holder_comment_item);
        ivFace = view.findViewById(R.id.iv_face);
        tvAuthor = view.findViewById(R.id.tv_author);
        tvTime = view.findViewById(R.id.tv_time);
        tvTitle = view.findViewById(R.id.tv_title);
        tvInfo = view.findViewById(R.id.tv_info);
        vLine = view.findViewById(R.id.v_line);
        return view;
    }

    @Override
    protected void refreshView() {
        IListCommentItemable data = getData();
        // Only the small avatar box URL is used here; an empty one loads a plain round avatar.
        ListItemBinder.bindFace(mContext, ivFace, data.zgetFaceurl(), data.zgetSmallAvatarBoxUrl());
        tvAuthor.setText(data.zgetAuthorName());
        tvTime.setText(data.zgetTime());
        // An empty or null time hides the label.
        ListItemBinder.show(tvTime, !TextUtils.isEmpty(data.zgetTime()));
        ListItemBinder.show(tvTitle, data.zsetTitleStr(mContext, tvTitle));
        // If the bean does not fill tvInfo itself, the info line is built from its SimpleInfobean
        // list; either way tvInfo is shown only when it ends up non-empty.
        if (!data.zgetInfo(mContext, tvInfo)) {
            tvInfo.setText(SimpleInfoHodler.format(mContext, data.getSimpleInfoDatas(), tvInfo.getTextSize()));
        }
        ListItemBinder.show(tvInfo, tvInfo.getText().length() > 0);
        ListItemBinder.show(vLine, data.isShowLine());
    }
}
