// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import z.td.component.holder.listener.IHolderViewHandler;
import z.td.component.utils.ViewUtil;

/**
 * A holder owns a lazily built root view and binds data of type T to it. getRootView() builds the
 * view (initView, then initListener); setData stores the data and runs refreshView.
 */
public abstract class BaseHolder<T> implements View.OnAttachStateChangeListener {
    protected Context mContext;
    private View rootView;
    private T data;
    private IHolderViewHandler<T> holderViewHandler;
    private final Map<String, IHolderViewHandler<T>> tagHandlers = new HashMap<>();
    private final Map<String, BaseHolder<?>> attachedHolders = new HashMap<>();

    public BaseHolder(Context context) {
        this.mContext = context;
    }

    /** With true (the player holders) the view is built at once: their callers use what initView makes right away. */
    public BaseHolder(Context context, boolean buildNow) {
        this(context);
        if (buildNow) {
            getRootView();
        }
    }

    protected abstract View initView();

    /** Binds getData() to the views. */
    protected void refreshView() {
    }

    protected void initListener() {
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = initView();
            rootView.addOnAttachStateChangeListener(this);
            initListener();
        }
        return rootView;
    }

    protected View inflateByLayoutId(int layoutRes) {
        return LayoutInflater.from(mContext).inflate(layoutRes, null);
    }

    protected View inflate(int layoutRes) {
        return inflateByLayoutId(layoutRes);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        getRootView();
        refreshView();
    }

    /** Runs refreshView again with the current data. */
    public void performRefresh() {
        getRootView();
        refreshView();
    }

    /** Adds the root view to parent (taking it from any previous parent). */
    public BaseHolder<T> addSelf2View(ViewGroup parent) {
        View view = getRootView();
        ViewUtil.removeAllParent(view);
        parent.addView(view);
        return this;
    }

    /** Keeps another holder under key; subclasses place it. */
    public void attachHolder(String key, BaseHolder<?> holder) {
        attachedHolders.put(key, holder);
    }

    public void setHolderViewHandler(IHolderViewHandler<T> handler) {
        this.holderViewHandler = handler;
    }

    /** Registers a handler for the views this holder reports under tag. */
    public void requestPerformHolderViewHandle(String tag, IHolderViewHandler<T> handler) {
        tagHandlers.put(tag, handler);
    }

    /** Hands a view event to the holder's handler; false when nobody took it. */
    public boolean performHolderViewHandle(View v) {
        return performHolderViewHandle(null, v);
    }

    public boolean performHolderViewHandle(String tag, View v) {
        IHolderViewHandler<T> handler = tag == null ? null : tagHandlers.get(tag);
        if (handler == null) {
            handler = holderViewHandler;
        }
        return handler != null && handler.onHolderViewHandle(tag, this, getData(), v);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    /** Releases what the holder holds: its attached holders and its handlers. */
    public void onRecycle() {
        for (BaseHolder<?> holder : attachedHolders.values()) {
            holder.onRecycle();
        }
        attachedHolders.clear();
        tagHandlers.clear();
        holderViewHandler = null;
    }
}
