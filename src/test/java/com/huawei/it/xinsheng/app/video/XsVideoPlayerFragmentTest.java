/*
 * Exercises the on-demand player page. openVod routes through ActivitySkipUtils.videoPlayVodSkip
 * and builds XsVideoPlayerActivity from the recorded intent. It then waits until the info list has
 * at least three rows and the WeLiveView knows the clip's duration. Tests find views by id or by
 * searching the view tree, and move the main looper's clock so playback and delayed posts advance.
 * What the page shows is compared with the server's data. A single controller field holds the open
 * activity; close destroys it after each test and between the several opens some tests make.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.VideoUrlListBean;
import com.huawei.it.xinsheng.app.video.bean.VideoVodCommentBean;
import com.huawei.it.xinsheng.app.video.controller.XsVideoPlayerController4HWPlayer;
import com.huawei.it.xinsheng.app.video.fragment.VideoCommentDialog;
import com.huawei.it.xinsheng.app.video.holder.VideoPlayerOperateHolder;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.player.DefalutBookMarkHelper;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.works.welive.WeLiveView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The on-demand player page against the backend stand-in, as the app routes to it. */
@RunWith(RobolectricTestRunner.class)
public class XsVideoPlayerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the open activity, set by start and cleared by close.
     */
    private ActivityController<XsVideoPlayerActivity> controller;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void wifi() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void close() {
        // Tests close their own activities between opens, and one test opens none, so this may
        // already be null.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    @Test
    public void vodShowsDetailCommentsAndDrivesThePlayer() {
        // Logs in before opening, so the page shows this account's state.
        TestBackend.login(app);
        Activity a = openVod("1001");
        String screen = TestBackend.screenText(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("入职第1集：Java 入门") && screen.contains("Java 入门：本期内容简介。"));
        // Row 1 holds the author; scrolling it on screen makes the list build its view.
        scrollTo(a, 1);
        assertTrue(TestBackend.screenText(list(a)).contains("追风少年")); // author
        // Clicking the author row starts the friend space with nickId 20001.
        list(a).performItemClick(null, 1, 0);
        assertEquals("20001", shadowOf(app).getNextStartedActivity().getStringExtra("nickId")); // friend space
        scrollTo(a, 3);
        assertTrue(TestBackend.screenText(list(a)).contains("30")); // comment count
        assertTrue(comments(a).contains("夜猫子: 干货满满 #30"));
        // The clip is 60000 ms long, within 100 ms. Opening it put it first in the video history
        // for the current mask id.
        assertEquals(60000, player(a).getDuration(), 100);
        assertEquals("入职第1集：Java 入门", HistoryType.VIDEO.getHistories(NickInfo.getMaskId()).get(0).getTitle());

        // Five seconds of clock advance the position by 5000 ms. After the pause click, the same
        // five seconds leave it unchanged.
        int at = player(a).getCurrentPosition();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(at + 5000, player(a).getCurrentPosition(), 100);
        a.findViewById(R.id.iv_player_center_toggleplay).performClick(); // pause
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(at + 5000, player(a).getCurrentPosition(), 100);
        a.findViewById(R.id.iv_player_center_toggleplay).performClick(); // play
        // A tap at half the bar's width seeks to about 30000 of 60000 ms. The bookmark for 1001
        // must then reach at least 29000.
        touch(a.findViewById(R.id.seb_player_progress), 0.5f);
        assertEquals(30000, player(a).getCurrentPosition(), 1500);
        TestBackend.await(() -> DefalutBookMarkHelper.Companion.zgetBookMarkTime("1001") >= 29000);

        SeekBar volume = a.findViewById(R.id.vseb_player_volumeprogress);
        volume.setProgress(volume.getMax()); // the volume slider sets the system volume
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The maxed slider must leave STREAM_MUSIC at its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The screen toggle asks for sensor landscape, and back asks for sensor portrait again.
        a.findViewById(R.id.iv_player_togglescreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
    }

    @Test
    public void qualityViewListsTheQualitiesAndSwitchingKeepsThePosition() {
        Activity a = openVod("1001");
        // Seeks to 20 s before switching, so the kept position can be checked.
        player(a).seekTo(20000);
        shown(a, R.id.tv_video_event_quality).performClick();
        ViewGroup qualities = a.findViewById(R.id.video_quality_container);
        TestBackend.await(qualities::isShown);
        // 1001 offers four qualities. The third is chosen, and its label is remembered.
        assertEquals(4, qualities.getChildCount());
        View gq = qualities.getChildAt(2);
        String name = TestBackend.screenText(gq).trim();
        gq.performClick();
        // A known duration marks the new stream as loaded. The position must stay within a second
        // of 20000 ms, and the quality button must show the chosen label.
        TestBackend.await(() -> player(a).getDuration() > 0);
        assertEquals(20000, player(a).getCurrentPosition(), 1000);
        assertEquals(name, ((TextView) a.findViewById(R.id.tv_video_event_quality)).getText().toString());
        close();

        Activity b = openVod("1002"); // no extreme quality: the server's definition (standard) plays
        assertEquals(app.getString(R.string.str_video_quality_bq), text(b, R.id.tv_video_event_quality));
    }

    @Test
    public void recreatedWithSavedStateKeepsOnePlayer() {
        openVod("1001");
        controller.recreate();
        // recreate rebuilds the activity from saved state. Exactly one XsVideoPlayerFragment may
        // exist afterwards.
        assertEquals(1, ((XsVideoPlayerActivity) controller.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XsVideoPlayerFragment).count());
    }

    @Test
    public void seriesEpisodesPrevNextAndAutoplayNext() {
        Activity a = openVod("1001");
        // 1001 is shown as the first of five episodes.
        assertTrue(TestBackend.screenText(a.getWindow().getDecorView()).contains("1/5"));
        ListView episodes = (ListView) views(a.findViewById(R.id.fl_video_special_content), v -> v instanceof ListView).get(0);
        a.findViewById(R.id.tv_video_event_more).performClick();
        shadowOf(app).getLatestPopupWindow().dismiss();
        // Clicking the item at position 3 of the episode list must load episode 3.
        episodes.performItemClick(null, 3, 0);
        awaitTitle(a, "入职第3集");
        a.findViewById(R.id.tv_video_event_more).performClick();
        // The report entry in the more popup starts a page whose title is the current episode's.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_video_event_report).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("title").startsWith("入职第3集")); // report
        a.findViewById(R.id.iv_player_center_next).performClick();
        awaitTitle(a, "入职第4集");
        a.findViewById(R.id.iv_player_center_pre).performClick();
        awaitTitle(a, "入职第3集");
        // Running the clock one second past the duration ends the clip, and the next episode must
        // start on its own.
        ShadowLooper.idleMainLooper(player(a).getDuration() + 1000, TimeUnit.MILLISECONDS);
        awaitTitle(a, "入职第4集"); // autoplay of the next episode
    }

    @Test
    public void commentsSortReversesAndScrollingLoadsPage2() {
        TestBackend.login(app);
        Activity a = openVod("1001");
        List<String> newest = comments(a);
        // The first page holds 20 comments, newest first.
        assertEquals(20, newest.size());
        scrollTo(a, 3);
        // The sort button in the comment header reverses the order. The list still holds 20 rows,
        // but its first row changes.
        shown(a, com.huawei.it.xinsheng.lib.R.id.iv_mulitem_operate).performClick();
        TestBackend.await(() -> comments(a).size() == 20 && !comments(a).get(0).equals(newest.get(0)));
        // Pulling up loads page 2, for 30 rows. In oldest-first order rows 10 to 29 are the 20
        // newest, so reversed they must equal the first page.
        pullUp(list(a));
        TestBackend.await(() -> comments(a).size() == 30);
        List<String> oldest = comments(a).subList(10, 30);
        java.util.Collections.reverse(oldest);
        assertEquals(newest, oldest);
    }

    @Test
    public void postingAComment() {
        Activity guest = openVod("1001");
        // Registers an activity for the lib's login action, so starting that action resolves in
        // Robolectric.
        ComponentName login = new ComponentName(app, "LoginActivity"); // the host's login screen
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(login);
        IntentFilter filter = new IntentFilter(ActivitySkipUtils.ACTION_LOGIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(login, filter);
        // A guest's click on the comment bar starts the login action instead of opening the
        // dialog.
        shown(guest, R.id.tv_video_comment).performClick();
        assertEquals(ActivitySkipUtils.ACTION_LOGIN, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, dialog(guest));
        close();

        TestBackend.login(app);
        Activity a = openVod("1002");
        // A single space counts as empty and is refused with the tip.
        send(a, " ");
        assertEquals(app.getString(R.string.video_empty_comment_tip), ShadowToast.getTextOfLatestToast());
        send(a, "第一条评论");
        // The comment appears under the account's nickname on 1002. On 1011 the same account's
        // comment shows under the real name.
        awaitTicking(() -> comments(a).contains("追风少年: 第一条评论"));
        close();

        Activity realName = openVod("1011");
        send(realName, "实名评论");
        awaitTicking(() -> comments(realName).contains("张三: 实名评论"));
    }

    @Test
    public void praiseAndCollectToggleWhatTheBackendKeeps() {
        // A guest's praise click starts the login action.
        Activity guest = openVod("1003");
        scrollTo(guest, 2);
        shown(guest, R.id.tv_video_event_praise).performClick();
        assertEquals(ActivitySkipUtils.ACTION_LOGIN, shadowOf(app).getNextStartedActivity().getAction());
        close();

        TestBackend.login(app);
        // Each step gives the praise count before, the count after praising, and the string
        // resource id of the collect toast. The second pass reopens with the state the first left,
        // so praise and collect must both toggle back.
        for (String[] step : new String[][]{{"14", "15", "2047148304"}, {"15", "14", "2047148124"}}) {
            Activity a = openVod("1003"); // the second time with the backend's new count and flags
            scrollTo(a, 2);
            assertEquals(step[0], text(a, R.id.tv_video_event_praise_number));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the double-tap guard
            shown(a, R.id.tv_video_event_praise).performClick();
            TestBackend.await(() -> step[1].equals(text(a, R.id.tv_video_event_praise_number)));
            shown(a, R.id.tv_video_event_collection).performClick();
            // The toast must equal the string whose resource id the step gives.
            TestBackend.await(() -> app.getString(Integer.parseInt(step[2])).equals(ShadowToast.getTextOfLatestToast()));
            close();
        }
    }

    @Test
    public void urlListAndLocalFilePlay() throws Exception {
        String base = System.getProperty("xinsheng.server") + "/media/";
        // Two clips as a JSON url list, passed as zdata with videoType 3332.
        String list = "[{\"title\":\"第一段\",\"url\":\"" + base + "v1001-bq.wav\",\"type\":0},"
                + "{\"title\":\"第二段\",\"url\":\"" + base + "v1002-bq.wav\",\"type\":0}]";
        Activity a = start(new Intent(app, XsVideoPlayerActivity.class).putExtra("videoType", 3332).putExtra("zdata", list));
        // The first clip lasts 60 s; a position past one second shows it is playing.
        awaitTicking(() -> player(a).getDuration() / 1000 == 60 && player(a).getCurrentPosition() > 1000);
        assertTrue(TestBackend.screenText(a.getWindow().getDecorView()).contains("第二段"));
        // Clicking row 1 plays the second clip, which is 97 s long.
        list(a).performItemClick(null, 1, 0);
        awaitTicking(() -> player(a).getDuration() / 1000 == 97 && player(a).getCurrentPosition() > 1000);
        close();

        // Copies a third clip to a temporary file and opens it through an ACTION_VIEW file Uri. It
        // plays 134 s, and the comment bar is not shown.
        Path file = Files.createTempFile("local", ".wav");
        try (InputStream in = new URL(base + "v1003-bq.wav").openStream()) {
            Files.write(file, in.readAllBytes());
        }
        Activity local = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file.toFile())).setClass(app, XsVideoPlayerActivity.class));
        awaitTicking(() -> player(local).getDuration() / 1000 == 134);
        assertFalse(local.findViewById(R.id.tv_video_comment).isShown());
    }

    @Test
    public void aDragBackToItsStartStillEndsTheVolumeGesture() {
        Activity a = openVod("1001");
        a.findViewById(R.id.iv_player_togglescreen).performClick();
        View area = a.findViewById(R.id.fl_contain);
        View volume = a.findViewById(R.id.rl_player_volume);
        long t = SystemClock.uptimeMillis();
        // The drag goes up 100 px, which shows the volume panel, then back to its start. The panel
        // must still hide on ACTION_UP even though the net movement is zero.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 200, 0));
        assertEquals(View.VISIBLE, volume.getVisibility());
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(View.INVISIBLE, volume.getVisibility());
    }

    @Test
    public void controlsOnANonActivityContextTakeTheAudioFocusWhenPlaying() {
        // The controller and the controls are built on the Application, not an activity. Starting
        // playback must still request audio focus.
        XsVideoPlayerController4HWPlayer player = new XsVideoPlayerController4HWPlayer(new WeLiveView(app));
        VideoPlayerOperateHolder controls = new VideoPlayerOperateHolder(app, player);
        VideoUrlListBean clip = new VideoUrlListBean("第一段", System.getProperty("xinsheng.server") + "/media/v1001-bq.wav", 0);
        // The setup runs create, then the controls' data, then createVideoPlayer and setPath,
        // after which playback starts.
        player.create();
        controls.setData(clip);
        player.createVideoPlayer(app, clip);
        player.setPath();
        awaitTicking(player::isPlaying);
        assertTrue(shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest() != null);
        // Released and destroyed by hand, since no activity lifecycle does it here.
        player.release();
        player.destroy();
    }

    private Activity openVod(String infoId) {
        ActivitySkipUtils.videoPlayVodSkip(app, infoId);
        Activity a = start(shadowOf(app).getNextStartedActivity());
        // At least three info rows and a known duration mark the detail and the stream as loaded.
        TestBackend.await(() -> list(a).getCount() >= 3);
        TestBackend.await(() -> player(a).getDuration() > 0);
        return a;
    }

    private Activity start(Intent intent) {
        // setup runs the activity through create, start and resume; the controller is kept for
        // close.
        controller = Robolectric.buildActivity(XsVideoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private void awaitTitle(Activity a, String title) {
        // The title alone does not end the wait: the new clip's duration must also be known.
        TestBackend.await(() -> TestBackend.screenText(a.findViewById(R.id.fl_video_infos)).contains(title) && player(a).getDuration() > 0);
    }

    /** Types text into the comment dialog the comment bar opens, and sends it. */
    private void send(Activity a, String text) {
        // Reuses an open dialog. Only when there is none, or it has no Dialog, is it opened from
        // the comment bar, and then the looper runs so it is shown.
        if (dialog(a) == null || dialog(a).getDialog() == null) {
            shown(a, R.id.tv_video_comment).performClick();
            ShadowLooper.idleMainLooper();
        }
        View root = dialog(a).getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.MentionEd)).setText(text);
        ArrayList<View> send = new ArrayList<>();
        // The send button is found by its label text.
        root.findViewsWithText(send, app.getString(com.huawei.it.xinsheng.lib.R.string.lib_send), View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static VideoCommentDialog dialog(Activity a) {
        // The comment dialog is found under the empty tag.
        return (VideoCommentDialog) ((XsVideoPlayerActivity) a).getSupportFragmentManager().findFragmentByTag("");
    }

    /** TestBackend.await letting the clock run (for delayed posts). */
    private static void awaitTicking(BooleanSupplier condition) {
        TestBackend.await(() -> {
            // Each check first moves the main looper's clock by 50 ms, so posts delayed into the
            // future run between checks.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Brings a list row on screen (the list makes views only for the rows it shows). */
    private static void scrollTo(Activity a, int position) {
        list(a).setSelection(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static String text(Activity a, int id) {
        return ((TextView) shown(a, id)).getText().toString();
    }

    private static WeLiveView player(Activity a) {
        // The WeLiveView player; tests read the duration and position from it.
        return a.findViewById(R.id.uvv_player);
    }

    private static ListView list(Activity a) {
        // The first ListView under the info area.
        return (ListView) views(a.findViewById(R.id.fl_video_infos), v -> v instanceof ListView).get(0);
    }

    /** The comment rows, as "name: content". */
    private static List<String> comments(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            Object row = list(a).getAdapter().getItem(i);
            // Only rows whose holder type is 7 carry a VideoVodCommentBean; all other rows are
            // skipped.
            if (row instanceof ListHolder.IListHolderable && ((ListHolder.IListHolderable) row).getHolderType() == 7) {
                VideoVodCommentBean c = (VideoVodCommentBean) ((ListHolder.IListHolderable) row).getHolderData();
                out.add(c.commentUser + ": " + c.content);
            }
        }
        return out;
    }

    /** The shown view of that id (several holders use the same layout). */
    private static View shown(Activity a, int id) {
        // Visible views with that id, in tree order; an empty result fails the test with the id in
        // its message.
        List<View> out = views(a.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
        assertFalse("no shown view " + id, out.isEmpty());
        return out.get(0);
    }

    private static List<View> views(View v, Predicate<View> which) {
        List<View> out = new ArrayList<>();
        if (which.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), which));
        }
        return out;
    }

    private static void touch(View v, float at) {
        // x lies at the fraction at of the width inside the padding. For at 0.5 on a bar 1000 wide
        // with 20 padding each side, x = 20 + 0.5 * 960 = 500.
        float x = v.getPaddingLeft() + at * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x act as a tap there; the looper then runs the seek.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to its end, then pulls up on its pull view (the events its parent hands on once it intercepts). */
    private static void pullUp(ListView list) {
        View v = list;
        // Walks up the parents to the PullToRefreshBase that wraps the list.
        while (!(v instanceof PullToRefreshBase)) {
            v = (View) v.getParent();
        }
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) v;
        long t = SystemClock.uptimeMillis();
        float y = pull.getHeight() - 10;
        list.setSelection(list.getCount() - 1);
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0)); // scrolls the rest
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y - 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y - 100, 0));
        // Two seconds let the scroll settle before the pull gesture starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        t = SystemClock.uptimeMillis();
        pull.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // The 60 px upward move must be taken by onInterceptTouchEvent. The 400 px move and the
        // release then go to onTouchEvent, which pulls and lets go.
        assertTrue(pull.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y - 60, 0)));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y - 400, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y - 400, 0));
        ShadowLooper.idleMainLooper();
    }
}
