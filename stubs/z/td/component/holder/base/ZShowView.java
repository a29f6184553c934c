// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.holder.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import z.td.component.utils.ViewUtil;

/**
 * Loading / empty / error / no-network states around an optional content view. In the error and
 * no-network states a tap calls onErrorRetry. Without content, the view hides itself on success.
 */
public class ZShowView extends BaseHolder<Object> implements IZShowable {
    private final View contentView;
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView stateText;
    private String emptyDes = "暂无内容";
    private boolean retryable;
    private boolean day = true;
    private boolean contentShown;

    public ZShowView(Context context) {
        this(context, null);
    }

    public ZShowView(Context context, View content) {
        super(context);
        this.contentView = content;
    }

    @Override
    protected View initView() {
        FrameLayout root = new FrameLayout(mContext);
        // Fills its parent unless the caller adds it with other params.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            ViewUtil.removeAllParent(contentView);
            root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        stateView = new LinearLayout(mContext);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(mContext);
        stateView.addView(progressBar);
        stateText = new TextView(mContext);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(24, 24, 24, 24);
        stateView.addView(stateText);
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryable) {
                    onErrorRetry();
                }
            }
        });
        applyMode();
        return root;
    }

    /** Tapped in the error or no-network state; shows loading. Subclasses reload. */
    public void onErrorRetry() {
        setStateLoading(false);
    }

    public View getRootViewZshow() {
        return getRootView();
    }

    public View getContentView() {
        return contentView;
    }

    public void setEmptyDesString(String des) {
        this.emptyDes = des;
    }

    private void show(boolean loading, String text, boolean showContent, boolean canRetry) {
        getRootView().setVisibility(View.VISIBLE);
        retryable = canRetry;
        contentShown = showContent;
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        stateText.setText(text);
        stateView.setVisibility(View.VISIBLE);
        stateView.setClickable(true);
        if (contentView != null) {
            contentView.setVisibility(showContent ? View.VISIBLE : View.INVISIBLE);
        }
        applyMode();
    }

    public void setStateLoading(boolean hideContent) {
        show(true, null, !hideContent, false);
    }

    public void setStateSuccess() {
        getRootView();
        retryable = false;
        contentShown = true;
        stateView.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            getRootView().setVisibility(View.GONE);
        }
    }

    public void setStateEmpty() {
        show(false, emptyDes, false, false);
    }

    public void setStateError(String msg) {
        show(false, (msg == null || msg.isEmpty() ? "加载失败" : msg) + "\n点击重试", false, true);
    }

    public void setStateNoNetwork() {
        show(false, "无网络连接\n点击重试", false, true);
    }

    public void onDisModeChangeZ(boolean isDay) {
        this.day = isDay;
        if (stateView != null) {
            applyMode();
        }
    }

    private void applyMode() {
        // Over visible content (loading on top of it) the state layer stays see-through.
        stateView.setBackgroundColor(contentShown ? Color.TRANSPARENT : (day ? Color.WHITE : Color.rgb(0x22, 0x22, 0x22)));
        stateText.setTextColor(day ? Color.rgb(0x66, 0x66, 0x66) : Color.rgb(0xAA, 0xAA, 0xAA));
    }
}
