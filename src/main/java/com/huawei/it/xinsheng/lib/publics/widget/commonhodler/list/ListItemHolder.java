/*
 * Renders one row of a list from an IListItemable. The shared texts are filled through
 * ListItemBinder, and the picture column and its corner label are shown or hidden for each item.
 * initView must run before refreshView, because it creates the binder that refreshView writes
 * into. The two flags are fixed at construction and apply to every item the holder shows.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;

/**
 * A list row with a picture on the left and title, description, author and info on the right.
 */
public class ListItemHolder extends BaseHolder<ListItemHolder.IListItemable> {

    /**
     * Holds what a row needs beyond the base texts: the picture address and a callback that fills
     * the corner label views itself.
     */
    public interface IListItemable extends IListItemBaseable {

        String zgetImgUrl();

        /**
         * Fills the corner over the picture (e.g. a duration); false hides it.
         */
        boolean zgetImgBottomRightRes(Context context, ImageView imageView, TextView textView);
    }

    private final boolean showImage;
    private final boolean showAuthor;
    private ListItemBinder binder;

    public ListItemHolder(Context context) {
        this(context, true, true);
    }

    /**
     * @param showImage  whether the picture column is shown
     * @param showAuthor whether the author line is shown
     */
    public ListItemHolder(Context context, boolean showImage, boolean showAuthor) {
        super(context);
        this.showImage = showImage;
        this.showAuthor = showAuthor;
    }

    @Override
    protected View initView() {
        binder = new ListItemBinder(inflateByLayoutId(R.layout.lib_holder_list_item));
        return binder.root;
    }

    @Override
    protected void refreshView() {
        IListItemable data = getData();
        binder.bind(mContext, data, showAuthor);
        String imgUrl = data.zgetImgUrl();
        // The picture column appears only when the holder allows pictures and the item has a
        // non-empty url. A null url counts as empty, so it hides the column too.
        boolean hasImage = showImage && !TextUtils.isEmpty(imgUrl);
        ListItemBinder.show(binder.flImg, hasImage);
        if (hasImage) {
            ImageEngine.get().displayImage(mContext, binder.ivImg, imgUrl);
            // The item writes into the corner views itself. The returned flag toggles their shared
            // parent, so false hides the whole corner and not just the text.
            boolean corner = data.zgetImgBottomRightRes(mContext, binder.ivImgBottomRight, binder.tvImgBottomRight);
            ListItemBinder.show((View) binder.tvImgBottomRight.getParent(), corner);
        }
    }
}
