/*
 * Stacks a header LoadingLayout, the scrolling content T and a footer LoadingLayout in a vertical
 * layout, with header and footer gone until used. onInterceptTouchEvent takes over a vertical drag
 * once it passes the touch slop while the content sits at the matching edge. onTouchEvent then
 * grows the header or footer to the drag distance divided by FRICTION, and on release either
 * starts a refresh or hides the layout again. While mRefreshing is set no drag is intercepted,
 * until onRefreshComplete clears it and hides both layouts. Subclasses supply the content through
 * createRefreshableView, which runs inside the constructor.
 */
package com.huawei.it.xinsheng.lib.widget.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.lib.widget.pulltorefresh.pulltorefreshbaseinterface.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout around a scrolling view T: pulling T past its top (or bottom) shows a
 * header (footer), and letting go past the threshold starts a refresh that lasts until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * True for modes that allow pulling the header from the top; showEnd does the same for the
         * footer.
         */
        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Asked before a pull starts; false leaves the touch to the content.
     */
    public interface OnInterceptEvnetCall {

        boolean canInterceptEvent();
    }

    /**
     * Divisor from finger travel to layout height; 120 px of drag gives a 60 px header.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    /**
     * 60dp in pixels: the header or footer height at which letting go starts a refresh.
     */
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * Set from the moment a refresh starts until onRefreshComplete, and blocks interception
     * meanwhile.
     */
    private boolean mRefreshing;
    private boolean mDragging;
    /**
     * Which end the current drag pulls; onTouchEvent uses it to choose between header and footer.
     */
    private boolean mFromStart;
    /**
     * Y of the ACTION_DOWN that began the gesture; distances are measured from here, not from
     * where the slop was crossed.
     */
    private float mInitY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnInterceptEvnetCall mInterceptCall;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        // Runs inside this constructor, before any subclass field initializers, so implementations
        // must not depend on their own instance fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the content all the space the header and footer leave.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // Null maps to DISABLED, which stops all interception.
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setOnInterceptEvnetCall(OnInterceptEvnetCall call) {
        mInterceptCall = call;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The returned proxy keeps this list, so each later setter call reaches exactly the
        // layouts chosen here.
        final List<ILoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(mHeader);
        }
        if (includeEnd) {
            layouts.add(mFooter);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setPullLabel(label);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setRefreshingLabel(label);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) {
                    l.setReleaseLabel(label);
                }
            }
        };
    }

    /**
     * Starts a refresh from the top as if the user had pulled. With doScroll the header shows
     * first and the listener is called once it is in (posted), so a listener set right after
     * this call still gets the refresh.
     */
    public void setRefreshing(boolean doScroll) {
        // Ignored while a refresh is already running, so the listeners are not called twice.
        if (!mRefreshing) {
            if (!doScroll) {
                // Without doScroll the header shows and the listeners run immediately, before this
                // call returns.
                startRefreshing(true);
                return;
            }
            showRefreshing(true);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skips the call if onRefreshComplete ran before the posted Runnable was
                    // handled.
                    if (mRefreshing) {
                        callRefreshListener(true);
                    }
                }
            });
        }
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    public void onRefreshComplete() {
        // Also clears mDragging so that no drag is still marked active after completion.
        mRefreshing = false;
        mDragging = false;
        hideLayout(mHeader);
        hideLayout(mFooter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, every touch goes straight to the content.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitY = ev.getY();
                // Each gesture starts undecided; only a later ACTION_MOVE can begin a drag.
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = ev.getY() - mInitY;
                    // Movement within the slop, or a refusal from mInterceptCall, leaves the touch
                    // with the content; the check repeats on every move until a drag starts.
                    if (Math.abs(dy) > mTouchSlop && (mInterceptCall == null || mInterceptCall.canInterceptEvent())) {
                        // Direction must match both the mode and the content's edge: pulling down
                        // needs the top reached, pulling up the bottom. A move that fits neither
                        // leaves mDragging false.
                        if (dy > 0 && mMode.showStart() && isReadyForPullStart()) {
                            mDragging = true;
                            mFromStart = true;
                        } else if (dy < 0 && mMode.showEnd() && isReadyForPullEnd()) {
                            mDragging = true;
                            mFromStart = false;
                        }
                    }
                }
                break;
            default:
                // UP, CANCEL and other actions end any undecided gesture.
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the content and routes it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that arrive here without an active drag get the default LinearLayout handling.
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        // Travel from the initial touch divided by FRICTION; 150 px of travel gives a 75 px
        // layout.
        int distance = (int) (Math.abs(event.getY() - mInitY) / FRICTION);
        LoadingLayout layout = mFromStart ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.setVisibility(VISIBLE);
                layout.getLayoutParams().height = distance;
                // The label switches to the release text once the height reaches mThreshold, and
                // back below it.
                layout.setState(distance >= mThreshold ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                layout.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The decision uses the distance at the UP or CANCEL event itself, so a cancel
                // past the threshold also starts a refresh.
                if (distance >= mThreshold) {
                    startRefreshing(mFromStart);
                } else {
                    hideLayout(layout);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing(boolean fromStart) {
        // The layout is shown in its refreshing state before the listeners run, so a listener sees
        // isRefreshing() true.
        showRefreshing(fromStart);
        callRefreshListener(fromStart);
    }

    private void showRefreshing(boolean fromStart) {
        mRefreshing = true;
        LoadingLayout layout = fromStart ? mHeader : mFooter;
        // Drops the dragged height so the layout settles to its natural size while refreshing.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.setState(LoadingLayout.STATE_REFRESHING);
        layout.setVisibility(VISIBLE);
        layout.requestLayout();
    }

    private void callRefreshListener(boolean fromStart) {
        // Both listener kinds run if both are set, the single-method one first.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void hideLayout(LoadingLayout layout) {
        layout.setState(LoadingLayout.STATE_PULL);
        layout.setVisibility(GONE);
        // Resets the height so the next drag or refresh doesn't start from the last dragged size.
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isReadyForPullStart() {
        // For lists the first item must be showing and not scrolled above the top padding; a list
        // with no children counts as being at the top.
        if (mRefreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) mRefreshableView;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        // Other views rely on canScrollVertically; -1 asks whether they can still scroll toward
        // the top.
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        if (mRefreshableView instanceof AbsListView) {
            AbsListView list = (AbsListView) mRefreshableView;
            int count = list.getCount();
            if (count == 0 || list.getChildCount() == 0) {
                return true;
            }
            View last = list.getChildAt(list.getChildCount() - 1);
            // Ready when the last item is visible and its bottom lies within the list's bottom
            // padding edge; an empty list counts as being at the bottom.
            return list.getLastVisiblePosition() >= count - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return !mRefreshableView.canScrollVertically(1);
    }
}
