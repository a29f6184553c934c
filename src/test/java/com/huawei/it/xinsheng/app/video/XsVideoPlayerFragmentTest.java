package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.huawei.it.xinsheng.app.video.bean.VideoVodCommentBean;
import com.huawei.it.xinsheng.app.video.fragment.VideoCommentDialog;
import com.huawei.it.xinsheng.app.video.holder.VideoSpecialAutoPlayHolder;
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

/** The on-demand player page (jobs J9-J17, J21-J23) against the backend stand-in, as the app routes to it. */
@RunWith(RobolectricTestRunner.class)
public class XsVideoPlayerFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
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
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void vodShowsDetailCommentsAndDrivesThePlayer() {
        TestBackend.login(app);
        Activity a = openVod("1001");
        String screen = TestBackend.screenText(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("入职第1集：Java 入门") && screen.contains("Java 入门：本期内容简介。"));
        assertTrue(comments(a).size() > 0);
        assertEquals(60000, player(a).getDuration());
        assertEquals("入职第1集：Java 入门", HistoryType.VIDEO.getHistories(NickInfo.getMaskId()).get(0).getTitle());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(5000, player(a).getCurrentPosition(), 100);
        a.findViewById(R.id.iv_player_center_toggleplay).performClick(); // pause
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(5000, player(a).getCurrentPosition(), 100);
        a.findViewById(R.id.iv_player_center_toggleplay).performClick(); // play
        touch(a.findViewById(R.id.seb_player_progress), 0.5f);
        assertEquals(30000, player(a).getCurrentPosition(), 1500);
        TestBackend.await(() -> DefalutBookMarkHelper.Companion.zgetBookMarkTime("1001") >= 29000);

        SeekBar volume = a.findViewById(R.id.vseb_player_volumeprogress);
        volume.setProgress(volume.getMax());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        a.findViewById(R.id.iv_player_togglescreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
    }

    @Test
    public void qualityViewListsTheQualitiesAndSwitchingKeepsThePosition() {
        Activity a = openVod("1001");
        player(a).seekTo(20000);
        for (int i = 0; i < 3 && !a.findViewById(R.id.rl_player_top).isShown(); i++) {
            a.findViewById(R.id.fl_contain).performClick(); // a tap shows (or hides) the controls
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        shown(a, R.id.tv_video_event_quality).performClick();
        ViewGroup qualities = a.findViewById(R.id.video_quality_container);
        TestBackend.await(() -> qualities.isShown());
        assertEquals(4, qualities.getChildCount());
        View gq = qualities.getChildAt(2);
        String name = TestBackend.screenText(gq).trim();
        gq.performClick();
        TestBackend.await(() -> player(a).getDuration() > 0);
        assertEquals(20000, player(a).getCurrentPosition(), 1000);
        assertEquals(name, ((TextView) shown(a, R.id.tv_video_event_quality)).getText().toString());
    }

    @Test
    public void seriesEpisodesPrevNextAndAutoplayNext() {
        Activity a = openVod("1001");
        assertTrue(TestBackend.screenText(a.getWindow().getDecorView()).contains("1/5"));
        ListView episodes = (ListView) find(a.findViewById(R.id.fl_video_special_content), ListView.class);
        episodes.performItemClick(null, 3, 0);
        awaitTitle(a, "入职第3集");
        a.findViewById(R.id.iv_player_center_next).performClick();
        awaitTitle(a, "入职第4集");
        a.findViewById(R.id.iv_player_center_pre).performClick();
        awaitTitle(a, "入职第3集");
        ShadowLooper.idleMainLooper(player(a).getDuration() + 1000, TimeUnit.MILLISECONDS);
        awaitTitle(a, "入职第4集");
        // with autoplay off the next episode does not follow
        VideoSpecialAutoPlayHolder.setVodVideoAutoPlay(false);
        TestBackend.await(() -> player(a).getDuration() > 0);
        ShadowLooper.idleMainLooper(player(a).getDuration() + 1000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(TestBackend.screenText(a.findViewById(R.id.fl_video_infos)).contains("入职第5集"));
    }

    @Test
    public void commentsSortReversesAndScrollingLoadsPage2() {
        TestBackend.login(app);
        Activity a = openVod("1001");
        List<String> newest = comments(a);
        assertEquals(20, newest.size());
        scrollTo(a, 3);
        shown(a, com.huawei.it.xinsheng.lib.R.id.iv_mulitem_operate).performClick();
        TestBackend.await(() -> comments(a).size() == 20 && !comments(a).get(0).equals(newest.get(0)));
        pullUp(list(a));
        TestBackend.await(() -> comments(a).size() == 30);
        List<String> oldest = comments(a);
        for (int i = 0; i < 20; i++) {
            assertEquals(newest.get(i), oldest.get(29 - i));
        }
    }

    @Test
    public void postingAComment() {
        Activity guest = openVod("1001");
        ComponentName login = new ComponentName(app, "LoginActivity"); // the host's login screen
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(login);
        IntentFilter filter = new IntentFilter(ActivitySkipUtils.ACTION_LOGIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(login, filter);
        shown(guest, R.id.tv_video_comment).performClick();
        assertEquals(ActivitySkipUtils.ACTION_LOGIN, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(dialogs(guest).isEmpty());
        close();

        TestBackend.login(app);
        Activity a = openVod("1002");
        send(a, " ");
        assertEquals(app.getString(R.string.video_empty_comment_tip), ShadowToast.getTextOfLatestToast());
        send(a, "第一条评论");
        awaitTicking(() -> comments(a).contains("追风少年: 第一条评论"));
        close();

        Activity realName = openVod("1011");
        send(realName, "实名评论");
        awaitTicking(() -> comments(realName).contains("张三: 实名评论"));
    }

    @Test
    public void praiseAndCollectToggleWhatTheBackendKeeps() {
        Activity guest = openVod("1003");
        scrollTo(guest, 2);
        shown(guest, R.id.tv_video_event_praise).performClick();
        assertEquals(ActivitySkipUtils.ACTION_LOGIN, shadowOf(app).getNextStartedActivity().getAction());
        close();

        TestBackend.login(app);
        Activity a = openVod("1003");
        scrollTo(a, 2);
        TextView count = (TextView) shown(a, R.id.tv_video_event_praise_number);
        assertEquals("14", count.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the double-tap guard
        shown(a, R.id.tv_video_event_praise).performClick();
        TestBackend.await(() -> "15".equals(count.getText().toString()));
        shown(a, R.id.tv_video_event_collection).performClick();
        TestBackend.await(() -> app.getString(2047148304).equals(ShadowToast.getTextOfLatestToast()));
        close();

        Activity again = openVod("1003");
        scrollTo(again, 2);
        assertEquals("15", ((TextView) shown(again, R.id.tv_video_event_praise_number)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown(again, R.id.tv_video_event_praise).performClick();
        TestBackend.await(() -> "14".equals(((TextView) shown(again, R.id.tv_video_event_praise_number)).getText().toString()));
        shown(again, R.id.tv_video_event_collection).performClick();
        TestBackend.await(() -> app.getString(2047148124).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void urlListAndLocalFilePlay() throws Exception {
        String base = System.getProperty("xinsheng.server") + "/media/";
        String list = "[{\"title\":\"第一段\",\"url\":\"" + base + "v1001-bq.mp4\",\"type\":0},"
                + "{\"title\":\"第二段\",\"url\":\"" + base + "v1002-bq.mp4\",\"type\":0}]";
        Activity a = start(new Intent(app, XsVideoPlayerActivity.class).putExtra("videoType", 3332).putExtra("zdata", list));
        TestBackend.await(() -> player(a).getDuration() == 60000);
        assertTrue(TestBackend.screenText(a.getWindow().getDecorView()).contains("第二段"));
        list(a).performItemClick(null, 1, 0);
        TestBackend.await(() -> player(a).getDuration() == 97000);
        close();

        Path file = Files.createTempFile("local", ".mp4");
        try (InputStream in = new URL(base + "v1003-bq.mp4").openStream()) {
            Files.write(file, in.readAllBytes());
        }
        Activity local = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file.toFile())).setClass(app, XsVideoPlayerActivity.class));
        awaitTicking(() -> player(local).getDuration() == 134000);
        assertFalse(local.findViewById(R.id.tv_video_comment).isShown());
    }

    // ---------------------------------------------------------------- helpers

    private Activity openVod(String infoId) {
        ActivitySkipUtils.videoPlayVodSkip(app, infoId);
        Activity a = start(shadowOf(app).getNextStartedActivity());
        TestBackend.await(() -> list(a).getCount() >= 3);
        TestBackend.await(() -> player(a).getDuration() > 0);
        return a;
    }

    private Activity start(Intent intent) {
        controller = Robolectric.buildActivity(XsVideoPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private void awaitTitle(Activity a, String title) {
        TestBackend.await(() -> TestBackend.screenText(a.findViewById(R.id.fl_video_infos)).contains(title) && player(a).getDuration() > 0);
    }

    /** Types text into the comment dialog the comment bar opens and sends it. */
    private void send(Activity a, String text) {
        if (dialogs(a).isEmpty()) {
            shown(a, R.id.tv_video_comment).performClick();
            ShadowLooper.idleMainLooper();
        }
        View root = dialogs(a).get(0).getDialog().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.MentionEd)).setText(text);
        ArrayList<View> buttons = new ArrayList<>();
        root.findViewsWithText(buttons, app.getString(com.huawei.it.xinsheng.lib.R.string.lib_send), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<VideoCommentDialog> dialogs(Activity a) {
        List<VideoCommentDialog> out = new ArrayList<>();
        for (Object f : ((XsVideoPlayerActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoCommentDialog && ((VideoCommentDialog) f).getDialog() != null && ((VideoCommentDialog) f).getDialog().isShowing()) {
                out.add((VideoCommentDialog) f);
            }
        }
        return out;
    }

    /** Like TestBackend.await, letting the clock run (delayed posts). */
    private static void awaitTicking(java.util.function.BooleanSupplier condition) {
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Brings the list row at position on screen (the list makes views only for what it shows). */
    private static void scrollTo(Activity a, int position) {
        list(a).setSelection(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static WeLiveView player(Activity a) {
        return a.findViewById(R.id.uvv_player);
    }

    private static ListView list(Activity a) {
        return (ListView) find(a.findViewById(R.id.fl_video_infos), ListView.class);
    }

    /** The comment rows, as "name: content". */
    private static List<String> comments(Activity a) {
        List<String> out = new ArrayList<>();
        ListView list = list(a);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof ListHolder.IListHolderable && ((ListHolder.IListHolderable) row).getHolderType() == 7) {
                VideoVodCommentBean c = (VideoVodCommentBean) ((ListHolder.IListHolderable) row).getHolderData();
                out.add(c.commentUser + ": " + c.content);
            }
        }
        return out;
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of that id (several holders use the same layout). */
    private static View shown(Activity a, int id) {
        List<View> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, out);
        assertTrue("no shown view " + id, !out.isEmpty());
        return out.get(0);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static void touch(View v, float at) {
        float x = v.getPaddingLeft() + at * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the list to its end and drags up on its pull view. */
    private static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View pull = list;
        while (!(pull instanceof PullToRefreshBase)) {
            pull = (View) pull.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y - 600, 0));
        ShadowLooper.idleMainLooper();
    }
}
