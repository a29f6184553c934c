/*
 * Renders a list row from the same layout as ListItemHolder, but the picture column is always
 * hidden. Instead, an attached-pictures holder passed in at construction is placed into the row
 * once and refilled on each refresh when the item carries attachments.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.Attach7ImgListHodler;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.IAttachListable;

import z.td.component.holder.base.BaseHolder;

/**
 * A list row with the texts on top and the item's attached pictures under them.
 */
public class ListItemHolder2 extends BaseHolder<ListItemHolder2.IListItemable2> {

    public interface IListItemable2 extends IListItemBaseable {
    }

    private final Attach7ImgListHodler attachHolder;
    private ListItemBinder binder;

    public ListItemHolder2(Context context, Attach7ImgListHodler attachHolder) {
        super(context);
        this.attachHolder = attachHolder;
    }

    @Override
    protected View initView() {
        binder = new ListItemBinder(inflateByLayoutId(R.layout.lib_holder_list_item));
        ListItemBinder.show(binder.flImg, false);
        ((ViewGroup) binder.flAttach).addView(attachHolder.getRootView());
        return binder.root;
    }

    @Override
    protected void refreshView() {
        IListItemable2 data = getData();
        binder.bind(mContext, data, true);
        // Only items that also implement IAttachListable show the attach area. For other items the
        // area is hidden and the attach holder keeps its previous data.
        boolean attach = data instanceof IAttachListable;
        ListItemBinder.show(binder.flAttach, attach);
        if (attach) {
            attachHolder.setData((IAttachListable) data);
        }
    }
}
