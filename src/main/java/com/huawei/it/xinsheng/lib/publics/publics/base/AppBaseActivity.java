/*
 * Gives every screen a shared frame with a title bar over a content slot. It fills the slot from
 * the subclass's layout and runs overridable hooks in a fixed order, so a subclass overrides only
 * what it needs. It also records the orientation in a static flag shared by all screens and tints
 * the status bar by the day/night mode. Every touch is watched for a left-edge swipe that finishes
 * the screen.
 */
package com.huawei.it.xinsheng.lib.publics.publics.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.StatusBarUtil;

import z.td.component.base.BaseActivity;

/**
 * Base of the screens: an optional title bar (back button, title, right button) above the
 * layout of {@link #getContentLayoutId()}, then the init steps in this order: action bar,
 * content view, data, listeners, day/night mode, page view.
 */
public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Orientation of the last created or reconfigured screen.
     */
    public static boolean isLandScape;

    /**
     * Set in onCreate to the activity itself.
     */
    protected Context mContext;

    private View titleBar;
    private TextView tvTitle;
    private ImageButton btnBack;
    private ImageButton btnRight;
    /**
     * Swipe-to-finish is on by default; setIsFinishLeft turns it off.
     */
    private boolean isFinishLeft = true;
    /**
     * Null until the last step of onCreate, which is why dispatchTouchEvent checks it.
     */
    private GestureDetector finishDetector;

    protected abstract int getContentLayoutId();

    /**
     * Binds the views of the content layout.
     */
    protected void initContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Runs before setContentView and takes the day flag, while initDayOrNight below takes the
        // night flag.
        initSysStatusBar(ModeInfo.isDay());
        setContentView(R.layout.lib_activity_base);
        titleBar = findViewById(R.id.title_bar);
        ViewGroup content = findViewById(R.id.lib_content);
        // Padding is set on the container before the content is inflated into it; on a phone or in
        // portrait it is 0.
        if (isPaddingLR()) {
            ScreenManager.setPaddingLR(content);
        }
        // The content is inflated before initActionBar and initContentView, so lookups there find
        // views of both the frame and the subclass layout.
        getLayoutInflater().inflate(getContentLayoutId(), content, true);
        if (isShowActionBar()) {
            initActionBar();
        } else {
            // The bar's views then stay unbound: tvTitle, btnBack and btnRight remain null, and
            // the title and button methods do nothing.
            titleBar.setVisibility(View.GONE);
        }
        initContentView(savedInstanceState);
        initViewData();
        initViewListener();
        initDayOrNight(!ModeInfo.isDay());
        performPv();
        finishDetector = new GestureDetector(this, new FinishGestureListener());
    }

    /**
     * Binds the title bar and hands it to {@link #initActionBarView(boolean)}.
     */
    protected void initActionBar() {
        titleBar.setVisibility(View.VISIBLE);
        // Binds only on the first call, so a second call reuses the views and ids already set.
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_title);
            btnBack = findViewById(R.id.btn_back);
            btnRight = findViewById(R.id.btn_right);
            useAppId(btnBack, "btn_back");
            useAppId(btnRight, "btn_right");
        }
        initActionBarView(!ModeInfo.isDay());
    }

    /**
     * Gives a title bar button the app's id of the same name, as a merged build would, so the
     * screens' click handlers can tell it by the id they know.
     */
    private void useAppId(View view, String name) {
        int id = getResources().getIdentifier(name, "id", getPackageName());
        // getIdentifier returns 0 when the app has no such id, and the view then keeps the
        // library's id.
        if (id != 0) {
            view.setId(id);
        }
    }

    protected void initActionBarView(boolean isNightMode) {
        titleBar.setBackgroundColor(ContextCompat.getColor(this, isNightMode ? R.color.lib_title_bar_night : R.color.lib_title_bar_day));
        tvTitle.setText(getTitle());
        // Resets the back button to finishing, so a subclass that wants its own back handling
        // calls listenBackBtn after this method.
        listenBackBtn(null);
    }

    protected void initViewData() {
    }

    protected void initViewListener() {
    }

    protected void initDayOrNight(boolean isNightMode) {
        findViewById(R.id.lib_content).setBackgroundColor(ContextCompat.getColor(this, isNightMode ? R.color.lib_bg_night : R.color.lib_bg_day));
    }

    /**
     * Page-view statistics hook; screens that count their views override it.
     */
    protected void performPv() {
    }

    protected boolean isShowActionBar() {
        return true;
    }

    protected boolean isPaddingLR() {
        return true;
    }

    protected boolean isChangeSysStatusBar() {
        return true;
    }

    /**
     * Colours the status bar like the title bar.
     */
    protected boolean initSysStatusBar(boolean isDay) {
        if (!isChangeSysStatusBar()) {
            return false;
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, isDay ? R.color.lib_title_bar_day : R.color.lib_title_bar_night), isDay);
        return true;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Before the bar is bound, only the activity's title changes; initActionBarView copies it
        // into tvTitle later.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Listens to the back button of the title bar; null finishes the screen.
     */
    protected void listenBackBtn(View.OnClickListener listener) {
        // Null before initActionBar or when isShowActionBar is false, so calls made then are
        // ignored.
        if (btnBack == null) {
            return;
        }
        btnBack.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalFinishActivity();
            }
        });
    }

    protected void listenRightBtn(View.OnClickListener listener) {
        if (btnRight != null) {
            // Shows the button whenever it gets a listener or a background.
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(listener);
        }
    }

    protected void setRightBtnBg(int resId) {
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setBackgroundResource(resId);
        }
    }

    protected void setOrientation(int orientation) {
        ScreenManager.setOrientation(this, orientation);
    }

    /**
     * Whether a swipe from the left edge to the right finishes the screen.
     */
    protected void setIsFinishLeft(boolean isFinishLeft) {
        this.isFinishLeft = isFinishLeft;
    }

    /**
     * Finish after the swipe gesture.
     */
    protected void gestureFinishActivity() {
        finish();
    }

    /**
     * Finish through the back button.
     */
    protected void normalFinishActivity() {
        finish();
    }

    /**
     * Runs first in onDestroy, while the fragments are still there.
     */
    protected void onDestroyPre() {
    }

    @Override
    protected void onDestroy() {
        onDestroyPre();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles configuration changes itself; otherwise the
        // recreated screen sets the flag in onCreate.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener returns true only for a fling that finishes the screen, so that fling's
        // event is consumed and all other touches still reach the views.
        if (isFinishLeft && finishDetector != null && finishDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A fast swipe to the right that starts at the left edge and is mostly horizontal.
     */
    private class FinishGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector can hand over no down event, and then there is no start point to
            // measure from.
            if (e1 == null) {
                return false;
            }
            int width = ScreenManager.getWidth(AppBaseActivity.this);
            float dx = e2.getX() - e1.getX();
            // On a screen 1080 pixels wide the swipe must start left of x 108, move more than 270
            // to the right, and cover over twice as much horizontally as vertically. From x 50 to
            // x 400 with a 100 vertical drift qualifies (dx 350 > 270, 350 > 200).
            if (e1.getX() < width / 10f && dx > width / 4f && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())) {
                gestureFinishActivity();
                return true;
            }
            return false;
        }
    }
}
