/*
 * Builds its views in code: a FrameLayout holding a vertical stack of image rows, with the info
 * label laid over the bottom right. Every refreshView clears the rows and rebuilds them from the
 * IAttachListable, starting each image load through ImageEngine. With no data or no URLs, the
 * whole root is hidden instead.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;

/**
 * The pictures of a list item, up to seven: either the first one large (16:9) or a row of small
 * squares, with the attach text over the bottom right corner.
 */
public class Attach7ImgListHodler extends BaseHolder<IAttachListable> {

    public static final int SHOW_TYPE_BIG = 3;
    private static final int MAX_IMAGES = 7;
    private static final int ROW_IMAGES = 3;

    private FrameLayout root;
    private LinearLayout rows;
    private TextView tvInfo;

    public Attach7ImgListHodler(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        root = new FrameLayout(mContext);
        rows = new LinearLayout(mContext);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        tvInfo = new TextView(mContext);
        tvInfo.setTextColor(Color.WHITE);
        tvInfo.setBackgroundColor(0x66000000);
        root.addView(tvInfo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        return root;
    }

    @Override
    protected void refreshView() {
        IAttachListable data = getData();
        rows.removeAllViews();
        String[] urls = data == null ? null : data.zgetImageUrlList();
        if (urls == null || urls.length == 0) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        // In big mode only the first URL is shown, alone in its row at 16:9; otherwise up to
        // MAX_IMAGES squares are shown, at most ROW_IMAGES per row.
        final boolean big = data.zgetShowType() == SHOW_TYPE_BIG;
        int count = big ? 1 : Math.min(urls.length, MAX_IMAGES);
        // perRow drops to the image count for one or two images, so two images split the width in
        // half instead of leaving an empty third.
        final int perRow = big ? 1 : Math.min(count, ROW_IMAGES);
        int margin = (int) (2 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts every perRow images; 7 images at 3 per row give rows of 3, 3 and 1.
            if (i % perRow == 0) {
                row = new LinearLayout(mContext);
                rows.addView(row);
            }
            ImageView image = new ImageView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(width, big ? width * 9 / 16 : width);
                }
            };
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(image, lp);
            ImageEngine.get().displayImage(mContext, image, urls[i]);
        }
        // For 7 images at 3 per row, i runs 7 and 8 and adds two fillers; when count is a multiple
        // of perRow nothing is added. The fillers are 1 px high so they never set the row height.
        for (int i = count; i % perRow != 0; i++) {
            // keeps the cells of a short last row as wide as the others
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 1, 1f);
            lp.setMargins(margin, margin, margin, margin);
            row.addView(new View(mContext), lp);
        }
        String info = data.zgetAttachInfoText();
        tvInfo.setText(info);
        // An empty or null info hides the label, so no dark strip shows over the pictures.
        tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }
}
