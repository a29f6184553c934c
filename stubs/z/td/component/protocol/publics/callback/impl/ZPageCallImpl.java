// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.protocol.publics.callback.impl;

import android.content.Context;

import java.util.List;

import z.td.component.holder.PullListViewHolder;
import z.td.component.protocol.publics.callback.IPerformPull;
import z.td.component.protocol.publics.protocol.IProtPageAble;
import z.td.component.utils.NetUtils;

/**
 * Glues a paged protocol to a pull list: pull down (or holder.setRefresh(true)) reloads the start
 * page, pull up loads the next page; each answer goes to onResponse with its page, and the list
 * shows success, empty (nothing on the start page) or error. Loading more stops once a page holds
 * fewer than limit items (curDataSize).
 */
public abstract class ZPageCallImpl<T> extends ZBaseCallImpl<T> {
    /** Pull down to refresh only. */
    public static final int MODE_REFRESH = 1;
    /** Pull down to refresh and pull up to load more. */
    public static final int MODE_BOTH = 2;

    private final Context context;
    private final PullListViewHolder<?> holder;
    private final int mode;
    private IProtPageAble<T> protocol;
    private IPerformPull iPerformPull;
    private boolean firstPage = true;

    public ZPageCallImpl(Context context, IProtPageAble<T> protocol, Class<T> clazz, PullListViewHolder<?> holder, int mode) {
        super(clazz);
        this.context = context;
        this.protocol = protocol;
        this.holder = holder;
        this.mode = mode;
        holder.setPullMode(mode >= MODE_REFRESH, false);
        holder.setIPerformPull(new IPerformPull() {
            @Override
            public boolean onPull(int pullMode) {
                if (iPerformPull != null && iPerformPull.onPull(pullMode)) {
                    return true;
                }
                if (ZPageCallImpl.this.protocol == null) {
                    return false;
                }
                if (pullMode == 1) {
                    ZPageCallImpl.this.protocol.loadDataForce();
                } else {
                    ZPageCallImpl.this.protocol.loadNextPage();
                }
                return true;
            }
        });
    }

    public ZPageCallImpl(Context context, IProtPageAble<T> protocol, PullListViewHolder<?> holder, int mode) {
        this(context, protocol, null, holder, mode);
    }

    public void setProtPageAble(IProtPageAble<T> protocol) {
        this.protocol = protocol;
    }

    /** Called on a pull before the default page load; returning true skips that load. */
    public ZPageCallImpl<T> setIPerformPull(IPerformPull iPerformPull) {
        this.iPerformPull = iPerformPull;
        return this;
    }

    /** Whether the answer being handled is the start page. */
    public boolean isFirstPage() {
        return firstPage;
    }

    /** One page's answer. */
    public void onResponse(T response, int startPage, int page, int limit) {
    }

    /** How many items the page held; fewer than limit means it was the last page. */
    protected abstract int curDataSize(T response, int startPage, int page, int limit);

    @Override
    public void onResponseClass(T response) {
        super.onResponseClass(response);
        int start = protocol.getStartPage();
        int page = protocol.getResponsePage();
        int limit = protocol.getPageLimit();
        firstPage = page == start;
        onResponse(response, start, page, limit);
        int size = curDataSize(response, start, page, limit);
        if (firstPage && size <= 0) {
            holder.setStateEmpty();
        } else {
            holder.setStateSuccess();
        }
        holder.setPullMode(mode >= MODE_REFRESH, mode >= MODE_BOTH && size >= limit);
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        super.onErrorResponse(code, msg);
        List<?> shown = holder.getData();
        // Rows already shown stay; an empty list shows the error.
        if (shown == null || shown.isEmpty()) {
            if (NetUtils.isNetworkConnected(context)) {
                holder.setStateError(msg);
            } else {
                holder.setStateNoNetwork();
            }
        }
    }

    @Override
    public void onRequestAfter() {
        super.onRequestAfter();
        holder.onRefreshComplete();
    }
}
