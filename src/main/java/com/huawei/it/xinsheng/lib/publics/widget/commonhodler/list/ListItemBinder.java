/*
 * Looks up the views of the shared list row once and fills them from an IListItemBaseable in bind.
 * Each part is shown or hidden with show according to what the bean reports, so a reused row never
 * keeps stale parts visible. bindFace and show are static so that ListCommentItemHolder can reuse
 * them.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleInfoHodler;
import com.huawei.it.xinsheng.lib.publics.widget.roundview.RoundView;

import z.td.component.manager.image.engine.ImageEngine;

/**
 * The views of the list row layout and how an {@link IListItemBaseable} fills them.
 */
class ListItemBinder {

    /**
     * The root and image fields are package-private and bind never touches them, so other classes
     * of this package can fill them.
     */
    final View root;
    final View flImg;
    final ImageView ivImg;
    final ImageView ivImgBottomRight;
    final TextView tvImgBottomRight;
    final View flAttach;
    private final ImageView ivSuperscript;
    private final TextView tvTitle;
    private final TextView tvDesc;
    private final View llAuthor;
    private final RoundView ivFace;
    private final TextView tvAuthor;
    private final ImageView ivAuthorFlag;
    private final TextView tvTime;
    private final TextView tvInfo;
    private final View ivArrow;
    private final View vLine;

    ListItemBinder(View root) {
        this.root = root;
        flImg = root.findViewById(R.id.fl_img);
        ivImg = root.findViewById(R.id.iv_img);
        ivImgBottomRight = root.findViewById(R.id.iv_img_bottom_right);
        tvImgBottomRight = root.findViewById(R.id.tv_img_bottom_right);
        flAttach = root.findViewById(R.id.fl_attach);
        ivSuperscript = root.findViewById(R.id.iv_superscript);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDesc = root.findViewById(R.id.tv_desc);
        llAuthor = root.findViewById(R.id.ll_author);
        ivFace = root.findViewById(R.id.iv_face);
        tvAuthor = root.findViewById(R.id.tv_author);
        ivAuthorFlag = root.findViewById(R.id.iv_author_flag);
        tvTime = root.findViewById(R.id.tv_time);
        tvInfo = root.findViewById(R.id.tv_info);
        ivArrow = root.findViewById(R.id.iv_arrow);
        vLine = root.findViewById(R.id.v_line);
    }

    void bind(Context context, IListItemBaseable data, boolean showAuthor) {
        show(tvTitle, data.zsetTitleStr(context, tvTitle));
        show(tvDesc, data.zsetDescStr(context, tvDesc));
        // With showAuthor false, zsetAuthorName is not called at all, and the author and avatar
        // are hidden.
        boolean hasAuthor = showAuthor && data.zsetAuthorName(context, tvAuthor, ivAuthorFlag);
        show(tvAuthor, hasAuthor);
        boolean showFace = hasAuthor && data.isShowFaceIcon();
        show(ivFace, showFace);
        if (showFace) {
            bindFace(context, ivFace, data.zgetFaceurl(), data.zgetSmallAvatarBoxUrl());
        }
        String time = data.zgetTime();
        tvTime.setText(time);
        show(tvTime, !TextUtils.isEmpty(time));
        // The author line stays when it has either the author or the time, and goes only when both
        // are missing.
        show(llAuthor, hasAuthor || !TextUtils.isEmpty(time));
        // A bean that does not fill tvInfo gets its SimpleInfobean list formatted instead, and the
        // view is shown only if some text results.
        if (!data.zgetInfo(context, tvInfo)) {
            tvInfo.setText(SimpleInfoHodler.format(context, data.getSimpleInfoDatas(), tvInfo.getTextSize()));
        }
        show(tvInfo, tvInfo.getText().length() > 0);
        show(ivSuperscript, data.zsetSuperscriptData(context, data, ivSuperscript));
        show(ivArrow, data.isShowArrow());
        // The flag is inverted here: isCloseLine true hides the divider.
        show(vLine, !data.isCloseLine());
        data.zsetRootViewStyle(context, data, root);
    }

    static void bindFace(Context context, RoundView face, String faceUrl, String boxUrl) {
        // An empty box URL loads the face alone in round mode; otherwise merged mode and
        // XsViewUtil.displayMergeBitmap2 draw face and box together.
        if (TextUtils.isEmpty(boxUrl)) {
            face.setType(RoundView.TYPE_ROUND);
            ImageEngine.get().displayImage(context, face, faceUrl);
        } else {
            face.setType(RoundView.TYPE_MERGED);
            XsViewUtil.displayMergeBitmap2(context, boxUrl, faceUrl, face);
        }
    }

    static void show(View view, boolean visible) {
        // GONE, not INVISIBLE, so hidden parts free their space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
