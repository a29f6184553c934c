/*
 * Tests the video home screen under Robolectric and holds the static helpers the other tests in
 * this package import: view-tree search by type or predicate, shown-text lookup, a click that
 * climbs to the listening parent, a synthetic pull gesture, player intent checks and a Host
 * activity that shows any fragment. Tests start VideoMainActivity through startHome, act through
 * these helpers, and inspect intents captured by the activity's shadow instead of launching their
 * targets. Host receives its fragment through a static field, so host sets it just before building
 * the activity.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.VideoMainActivity;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.FragmentContainer;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.widget.autoscroll.AutoScrollLayout;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.Predicate;

/** The video home's label tabs and its index feed (MainVideoTopFragment); helpers of this package's tests. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void feedHeaderSelectsItsTabLiveLabelOpensLiveAndMenuRoutes() {
        Activity home = startHome();
        View root = home.getWindow().getDecorView();
        // The tab name is searched inside the feed list, not the tab strip, so this taps the feed
        // header's entry; the pager must then move to page 1.
        click(text(find(root, PullToRefreshListView.class), "技术讲堂"));
        TestBackend.await(() -> find(root, ViewPager.class).getCurrentItem() == 1);

        click(text(root, "直播"));
        // The live list intent carries an empty zdata.
        assertPlayer(shadowOf(home).getNextStartedActivity(), ActivitySkipUtils.VIDEO_TYPE_LIVE_LIST, "");

        root.findViewById(R.id.imgbtn_title_right).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is sent straight to the listener kept by the shadow, as the popup is never
        // tapped on screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_history));
        assertEquals(PKG + "VideoHistoryActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedVideoOpensTheVodPlayerAndTheLiveBannerTheLivePlayer() {
        Activity home = startHome();
        PullToRefreshListView feed = find(home.getWindow().getDecorView(), PullToRefreshListView.class);
        click(text(feed, "弹性伸缩"));
        assertPlayer(shadowOf(home).getNextStartedActivity(), ActivitySkipUtils.VIDEO_TYPE_VOD, "1024");
        // the first banner is the live on air (seed live 101)
        TestBackend.await(() -> find(find(feed, AutoScrollLayout.class), ImageView.class) != null);
        // The first ImageView met depth-first under the banner layout is the one tapped.
        click(find(find(feed, AutoScrollLayout.class), ImageView.class));
        assertPlayer(shadowOf(home).getNextStartedActivity(), ActivitySkipUtils.VIDEO_TYPE_LIVE, "101");
    }

    /**
     * Both activity class names asserted in these tests are built from this prefix.
     */
    static final String PKG = "com.huawei.it.xinsheng.app.video.";

    static void assertPlayer(Intent intent, int videoType, String id) {
        assertEquals(PKG + "XsVideoPlayerActivity", intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra passes only when the expected type is 0.
        assertEquals(videoType, intent.getIntExtra("videoType", 0));
        assertEquals(id, intent.getStringExtra("zdata"));
    }

    static Activity startHome() {
        TestBackend.await(() -> !VideoInfoManager.getVideoLabelData().isEmpty());
        Activity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // The feed counts as loaded once a known seed title is shown; text returns null until
        // then.
        TestBackend.await(() -> text(home.getWindow().getDecorView(), "弹性伸缩") != null);
        return home;
    }

    /** Hosts a screen nothing in the program routes to, as a host app would. */
    public static class Host extends FragmentContainer {
        /**
         * Static because Robolectric constructs the activity itself; every Host built afterwards
         * returns the same fragment.
         */
        static AppBaseFragment fragment;

        @Override
        public String getActivityTitle() {
            return null;
        }

        @Override
        public AppBaseFragment getFragment() {
            return fragment;
        }

        @Override
        public void initLeftRightListener() {
        }
    }

    static Activity host(AppBaseFragment fragment) {
        // Set before the activity is built so getFragment already returns this fragment during
        // setup.
        Host.fragment = fragment;
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    static <T> T find(View v, Class<T> type) {
        // Class.cast passes null through, so a failed search returns null rather than throwing.
        return type.cast(find(v, type::isInstance));
    }

    /** The shown TextView of this text (a flag icon before it ignored). */
    static TextView text(View v, String s) {
        // U+FFFC, the object replacement character, is turned into a space and then trimmed, so a
        // label with a leading icon span still equals its plain text.
        return (TextView) find(v, t -> t instanceof TextView && t.isShown()
                && ((TextView) t).getText().toString().replace('\uFFFC', ' ').trim().equals(s));
    }

    static View find(View v, Predicate<View> p) {
        // Depth-first pre-order: the view is tested before its children and the loop stops at the
        // first hit, so the earliest match in tree order wins.
        View found = p.test(v) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), p);
        }
        return found;
    }

    /** Clicks the view or the nearest parent that handles clicks. */
    static void click(View v) {
        // The view needs an ancestor with a click listener; the loop has no other stop.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The condition holds at once, so this just routes through TestBackend.await after every
        // click.
        TestBackend.await(() -> true);
    }

    /** Scrolls the list to its top and drags it down, or to its end and drags it up. */
    static void pull(PullToRefreshBase<?> view, boolean up) {
        AbsListView list = (AbsListView) view.getRefreshableView();
        // Selecting the last item or the first puts the list at the end the drag starts from.
        list.setSelection(up ? list.getCount() - 1 : 0);
        // Runs queued main-thread work for 100 ms of fake time so the selection is applied before
        // the touches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float y = view.getHeight() / 2f;
        // d is -1 for up, so with a height of 800 the touches go to y 400, 360 and 0, always at x
        // 20.
        float d = up ? -1 : 1;
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp; the moves cover 40 and then 400 px before ACTION_UP
        // ends the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y + d * 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y + d * 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y + d * 400, 0));
    }
}
