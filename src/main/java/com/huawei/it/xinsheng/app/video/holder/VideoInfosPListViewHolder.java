/*
 * Builds a pull-to-refresh list whose row layout depends on the holder type each item reports.
 * `getHolderType` reads that type from the item at a position, and `getHolderTypeCount` reports
 * nine types. `getHolder` picks a content holder for the type and wraps it in a `ListHolder`. The
 * constructor stores a target object, the activity handed to every row holder, and a live flag
 * passed only to the event-operation row. `setPullModeDisabled` and `addSelf2View` adjust the
 * underlying list view.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListCommentItemHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListMulItemHolder;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

import z.td.component.holder.BoxPListViewHolder;
import z.td.component.holder.PullListViewHolder;
import z.td.component.holder.base.BaseHolder;

public class VideoInfosPListViewHolder extends PullListViewHolder<ListHolder.IListHolderable> {
    /**
     * Type codes run from 0 to 8. `HOLDER_TYPENUM` equals their count, nine, and is what
     * `getHolderTypeCount` returns.
     */
    public static final int HOLDER_TYPE_DETAILINFO = 0;
    public static final int HOLDER_TYPE_DETAILINFO_LIVE = 1;
    public static final int HOLDER_TYPE_EVENTOPERATER = 2;
    public static final int HOLDER_TYPE_LISTHEAD = 3;
    public static final int HOLDER_TYPE_LIVE_LISTHEAD = 4;
    public static final int HOLDER_TYPE_VOTEITEM = 5;
    public static final int HOLDER_TYPE_VIDEOITEM = 6;
    public static final int HOLDER_TYPE_COMMENT = 7;
    public static final int HOLDER_TYPE_AUTHOR = 8;
    
    public static final int HOLDER_TYPENUM = 9;
    
    private boolean isLive;
    
    /**
     * Used only by the list-head row: if it implements the multi-item listener interface, it is
     * set as that row's listener.
     */
    private Object target;
    private Activity activity;
    
    public VideoInfosPListViewHolder(
            Object target, Activity activity, Context context, boolean isLive) {
        super(context);
        this.isLive = isLive;
        this.target = target;
        this.activity = activity;
    }
    
    /**
     * Reaches the pull-to-refresh list through the view-holder instance, casting it via `Object`
     * to the box list holder type, and switches pull gestures off. The cast throws
     * `ClassCastException` at run time if that instance is another type.
     */
    public void setPullModeDisabled() {
        ((BoxPListViewHolder) (Object) getViewHolderIntance())
                .getPullTorefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }
    
    @Override
    public BaseHolder<List<ListHolder.IListHolderable>>
    addSelf2View(ViewGroup viewGroup) {
        BaseHolder<List<ListHolder.IListHolderable>> listBaseHolder = super.addSelf2View(viewGroup);
        // A fixed drawable replaces the list view's item selector; this is applied after the
        // superclass has built its holder.
        getAbsListView().setSelector(2047344885);
        return listBaseHolder;
    }
    
    @Override
    protected BaseHolder<ListHolder.IListHolderable>
    getHolder(int position) {
        // Example: an item reporting 7 (comment) or 8 (author) falls into the first case and gets
        // a `ListCommentItemHolder` wrapped in a `ListHolder`.
        int holderType = getData().get(position).getHolderType();
        ListHolder listHolder;
        switch (holderType) {
            case HOLDER_TYPE_AUTHOR:
            case HOLDER_TYPE_COMMENT:
                listHolder = new ListHolder(activity,
                        (BaseHolder) new ListCommentItemHolder(activity));
                break;
            case HOLDER_TYPE_VOTEITEM:
                listHolder = new ListHolder(activity,
                        new VideoVoteHolder(activity));
                break;
            case HOLDER_TYPE_LISTHEAD:
                ListMulItemHolder listMulItemHolder =
                        new ListMulItemHolder(activity);
                // Only this list-head type gets the target as listener; type 4 below builds the
                // same holder with no listener.
                if (target != null
                        && target instanceof ListMulItemHolder.IListMulItemListener) {
                    listMulItemHolder.setiListMulItemListener((ListMulItemHolder.IListMulItemListener) target);
                }
                listHolder = new ListHolder(activity, (BaseHolder) listMulItemHolder);
                break;
            case HOLDER_TYPE_LIVE_LISTHEAD: {
                listHolder = new ListHolder(activity,
                        (BaseHolder) new ListMulItemHolder(activity));
                break;
            }
            case HOLDER_TYPE_VIDEOITEM: {
                listHolder = new ListHolder(activity,
                        (BaseHolder) new ListItemHolder(activity));
                break;
            }
            case HOLDER_TYPE_EVENTOPERATER:
                // The event-operation row receives the activity, the context, a null, a 0 and the
                // live flag from the constructor.
                VideoEventOperationHolder videoEventOperationHolder =
                        new VideoEventOperationHolder(activity, mContext, null, 0, isLive);
                listHolder = new ListHolder(activity, videoEventOperationHolder);
                break;
            case HOLDER_TYPE_DETAILINFO_LIVE: {
                listHolder = new ListHolder(activity,
                        new VideoDetailInfoHolder(activity));
                break;
            }
            // Type 0 (`HOLDER_TYPE_DETAILINFO`) has no case of its own, so it and any unlisted
            // value land here and get a `LiveVideoDetailInfoHolder`. Type 1 gets the
            // `VideoDetailInfoHolder` above.
            default: {
                listHolder = new ListHolder(activity,
                        new LiveVideoDetailInfoHolder(activity));
                break;
            }
        }
        return (BaseHolder) listHolder;
    }
    
    @Override
    protected int getHolderTypeCount() {
        return HOLDER_TYPENUM;
    }
    
    @Override
    protected int getHolderType(int position) {
        return getData().get(position).getHolderType();
    }
}
