/*
 * Drives the live player page the way the app reaches it. open routes through
 * ActivitySkipUtils.videoPlayLiveSkip, takes the intent that call starts and builds
 * XsVideoPlayerActivity from it. The tests then read the first fragment's private fields by
 * reflection to reach the player controller, the chat and ask holders, and the danmaku view. open
 * first ends any earlier activity and clears the stored user info, so one test can open several
 * lives in turn, logged in or as a visitor. Before each test the network is reported as connected
 * Wi-Fi, and close ends the last activity after each test.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.app.video.controller.XsVideoAskController;
import com.huawei.it.xinsheng.app.video.controller.XsVideoPlayerController4HWPlayer;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatCall;
import com.huawei.it.xinsheng.app.video.fragment.VideoVoteFragment;
import com.huawei.it.xinsheng.app.video.view.LineQualitySwitchView;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IMediaPlayer;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/** The live player, opened as the lib routes to it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XsLiveVideoPlayerFragmentTest {
    /**
     * The Robolectric application; its shadow hands back started intents and the latest popup
     * window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the open player activity, kept so close can end its lifecycle; null when
     * nothing is open.
     */
    private ActivityController<XsVideoPlayerActivity> screen;
    /**
     * The activity behind screen, used as the root for every view lookup and for fragment().
     */
    private Activity activity;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        // The vote fragment test never opens a player, and open calls this before its first
        // activity exists, so screen may be null.
        if (screen != null) {
            // Ends the old activity in lifecycle order before open builds the next one.
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    @Before
    public void wifi() {
        // Sets an active network through the ConnectivityManager shadow, so the page sees
        // connected Wi-Fi whenever it checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void opensTheLiveAndPlaysItsBestStream() {
        // Live 101, logged in, is the live most tests use: it has a title, chat, asks, votes, two
        // lines and several qualities.
        open("101", true);
        assertTrue(TestBackend.screenText(activity.getWindow().getDecorView()).contains("季度技术分享直播"));
        TestBackend.await(() -> player().isPlaying());
        // The URL suffix names the chosen stream. Other tests expect 0l after an error or a
        // diagnostics switch, 0a for audio only, and 1m after the second line's second quality.
        assertTrue(playUrl(), playUrl().endsWith("/media/live101-0h.wav"));
    }

    @Test
    public void notStartedStoppedAndGuestGates() {
        // Live 108 has not started. The wait image shows, the player never works, and the
        // description under the image stays hidden.
        open("108", true);
        assertTrue(view(R.id.iv_video_wait7adv_img).isShown());
        assertFalse(player().isPlayerWorking());
        assertFalse(view(R.id.iv_video_wait7adv_desc).isShown());
        // Live 106 has ended, so the same wait view now carries the stopped text.
        open("106", true);
        assertEquals(app.getString(R.string.str_video_live_stop), ((TextView) view(R.id.iv_video_wait7adv_desc)).getText().toString());
        // Live 107 refuses a visitor with the visit-power toast and finishes the activity. open's
        // wait accepts isFinishing because channelId is never set in this case.
        open("107", false);
        assertEquals(app.getString(R.string.str_video_visitpower), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A visitor may watch 101 but gets no comment entry. Clicking the comment view must not
        // add the comment dialog fragment.
        open("101", false);
        assertFalse(commentEntry().isShown());
        view(R.id.tv_video_comment).performClick();
        assertFalse(ReflectionHelpers.<Fragment>getField(fragment(), "videoCommentDialog").isAdded());
    }

    @Test
    public void chatShowsPolledMessagesAsDanmakuAndLoadsOlderOnPull() throws Exception {
        open("101", true);
        // Waits for the connect-success line, so the chat is running before another viewer posts.
        String ok = app.getString(R.string.str_video_chat_connectsuccess);
        TestBackend.await(() -> chat().contains(ok));
        // The message goes to the server directly as another user, so it can reach this page only
        // through the chat's polling.
        postAsLisi("有人在看吗");
        // poll moves the clock past the longest gap between polls, then waits for a row with both
        // the sender's nickname and the text.
        poll(() -> chat().contains("码农小李") && chat().contains("有人在看吗"));
        // Each polled message must also be handed to the danmaku view.
        assertTrue(danmakus().contains("有人在看吗"));
        // The chat's pull-to-refresh view. The older seeded line is absent until a refresh loads
        // older messages.
        PullToRefreshBase<?> pull = find(holder("videoChatRoomHolder"), PullToRefreshBase.class);
        assertFalse(chat().contains("声音正常"));
        pull.setRefreshing();
        TestBackend.await(() -> chat().contains("声音正常"));
    }

    @Test
    public void aChatBatchArrivingDuringTheStaggeredInsertsOfTheLastComesAfterThem() {
        open("101", true);
        // Calls the chat holder directly, bypassing the network, to control exactly when each
        // batch arrives.
        IVideoChatCall room = ReflectionHelpers.getField(fragment(), "videoChatRoomHolder");
        long now = System.currentTimeMillis();
        // Two batches share one timestamp and are appended back to back. The second therefore
        // arrives while the first batch's rows are still being inserted one after another.
        room.appendChatData(now, List.of(new VideoLiveCommentBean(now, "a1", 0, "甲", "1", "第一条"),
                new VideoLiveCommentBean(now, "a2", 0, "甲", "1", "第二条")));
        room.appendChatData(now, List.of(new VideoLiveCommentBean(now, "b1", 0, "乙", "2", "第三条")));
        // One second of main-looper time lets every delayed insert run. The assertion then
        // requires the later batch's row to follow the earlier batch's last row, not to land
        // between its rows.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(chat(), chat().indexOf("第二条") < chat().indexOf("第三条"));
    }

    @Test
    public void commentDialogRefusesEmptyAndPostsToTheChat() {
        open("101", true);
        // The entry may still be hidden when open returns, so the click waits for it to be shown.
        TestBackend.await(() -> commentEntry().isShown());
        commentEntry().performClick();
        // Runs the main looper so the dialog fragment is added and its view exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        View dialog = ReflectionHelpers.<Fragment>getField(fragment(), "videoCommentDialog").getView();
        // The send button is picked out by the library's send label among all Buttons in the
        // dialog.
        Button send = findAll(dialog, Button.class).stream()
                .filter(b -> b.getText().toString().equals(app.getString(com.huawei.it.xinsheng.lib.R.string.lib_send))).findFirst().get();
        // Sending with the field empty is refused with the empty-comment toast.
        send.performClick();
        assertEquals(app.getString(R.string.video_empty_comment_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.MentionEd)).setText("讲得真好");
        send.performClick();
        TestBackend.await(() -> chat().contains("讲得真好"));
        // poll(() -> true) only advances the clock so another chat poll runs. Equal first and last
        // indexes then prove the comment appears exactly once after that poll.
        poll(() -> true);
        assertEquals(chat(), chat().indexOf("讲得真好"), chat().lastIndexOf("讲得真好"));
    }

    @Test
    public void danmakuToggleHidesAndShows() {
        open("101", true);
        View toggle = view(R.id.iv_player_barrage_toggle);
        TestBackend.await(toggle::isShown);
        DanmakuSurfaceView danmu = (DanmakuSurfaceView) view(R.id.danmakuview_video);
        toggle.performClick();
        // The toggle flips the danmaku view's private mVisible; a second click must restore it.
        assertFalse(ReflectionHelpers.<Boolean>getField(danmu, "mVisible"));
        toggle.performClick();
        assertTrue(ReflectionHelpers.<Boolean>getField(danmu, "mVisible"));
    }

    @Test
    public void danmakuSettingsAreSavedAndApplied() {
        open("101", true);
        TestBackend.await(() -> view(R.id.iv_player_barrage_set).isShown());
        view(R.id.iv_player_barrage_set).performClick();
        // The settings button opens a popup window whose second SeekBar is the speed slider.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        SeekBar speed = findAll(popup, SeekBar.class).get(1);
        speed.setProgress(5);
        SeekBar.OnSeekBarChangeListener l = shadowOf(speed).getOnSeekBarChangeListener();
        // The listener is called directly with fromUser true, as a drag would call it, then told
        // the touch stopped.
        l.onProgressChanged(speed, 5, true);
        l.onStopTrackingTouch(speed);
        ShadowLooper.idleMainLooper();
        // Progress 5 must be stored under the barrage speed key in the com.huawei.setting
        // preferences and also applied to the view, whose scroll speed factor becomes 1.2.
        assertEquals(5, app.getSharedPreferences("com.huawei.setting", 0).getInt("video.barrageset.barrage_speed", -1));
        assertEquals(1.2f, ((DanmakuSurfaceView) view(R.id.danmakuview_video)).getConfig().getScrollSpeedFactor(), 0.001f);
    }

    @Test
    public void askTabMeTooRaisesTheCountAndTheCurrentQuestionPopsUp() {
        open("101", true);
        // The current question shows up as a popup window without any click, once the page has its
        // ask data.
        TestBackend.await(() -> shadowOf(app).getLatestPopupWindow() != null
                && TestBackend.screenText(shadowOf(app).getLatestPopupWindow().getContentView()).contains("新架构什么时候上线？"));
        // The ask tab lists three questions. rows builds every row from the adapter, so none has
        // to be on screen.
        TestBackend.await(() -> rows("liveVideoAskListHolder").size() == 3);
        View row = rows("liveVideoAskListHolder").stream().filter(r -> TestBackend.screenText(r).contains("旧接口还兼容吗？")).findFirst().get();
        TextView count = row.findViewById(R.id.tv_ask_count);
        // The chosen question starts at 2. Tapping me-too on its row must raise the count to 3
        // once the server answers.
        assertTrue(count.getText().toString().startsWith("2"));
        row.findViewById(R.id.tv_also_ask).performClick();
        TestBackend.await(() -> count.getText().toString().startsWith("3"));
    }

    @Test
    public void stoppingTheAskLoopShowsNoFurtherQueuedAsk() {
        open("101", true);
        // Waits for the first ask popup, then queues one more ask straight into the controller and
        // stops its loop before the looper runs.
        TestBackend.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        android.widget.PopupWindow first = shadowOf(app).getLatestPopupWindow();
        XsVideoAskController asks = ReflectionHelpers.getField(fragment(), "xsVideoAskController");
        VideoLiveCommentBean.LiveStatusBean.Ask next = new VideoLiveCommentBean.LiveStatusBean.Ask();
        next.id = "9";
        next.content = "下一个问题";
        asks.add(next);
        asks.stopLoop();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After a second of looper time the first popup is gone, and the latest popup is still
        // that one, so the queued ask never showed.
        assertFalse(first.isShowing());
        assertEquals(first, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void aPlaybackErrorRetriesWithTheNextQuality() {
        open("101", true);
        TestBackend.await(() -> player().isPlaying());
        // Reports an IO error to the controller as the player would. Three seconds of looper time
        // let it retry, and it must move from the 0h stream to 0l.
        player().onPlayerError(com.huawei.works.welive.WeLive.Error.IOERROR, 0, null);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.await(() -> playUrl().endsWith("/media/live101-0l.wav"));
    }

    @Test
    public void qualityViewListsLinesAndQualitiesAndAudioOnlySwitchesTheStream() {
        open("101", true);
        TestBackend.await(() -> player().isPlaying());
        view(R.id.tv_video_event_quality).performClick();
        View panel = view(R.id.line_quality_switch);
        TestBackend.await(panel::isShown);
        // The quality panel lists two lines and three qualities for the current line.
        assertEquals(2, ((ViewGroup) view(R.id.video_line_container)).getChildCount());
        assertEquals(3, ((ViewGroup) view(R.id.video_quality_container)).getChildCount());
        // Audio only must switch the play URL to the 0a stream.
        view(R.id.video_only_audio).performClick();
        TestBackend.await(() -> playUrl().endsWith("/media/live101-0a.wav"));
    }

    @Test
    public void detailTabShowsVotesAndAVoteOpensItsPage() {
        open("101", true);
        // Detail rows that have a vote image; rows without one give null from findViewById and are
        // dropped.
        List<View> votes = rows("pListViewDetail").stream().map(r -> r.<View>findViewById(R.id.iv_video_vote))
                .filter(v -> v != null).collect(Collectors.toList());
        assertEquals(2, votes.size());
        // Clicking the first vote starts an ACTION_VIEW intent whose data ends with that vote's
        // link.
        votes.get(0).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/img/face1.png"));
    }

    @Test
    public void voteFragmentLoadsItsPageAndJumpsOut() {
        // VideoVoteFragment is hosted on a plain FragmentActivity with only a url argument.
        // commitNow attaches it at once, so its WebView exists on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment vote = new VideoVoteFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://localhost/vote/1");
        vote.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vote).commitNow();
        android.webkit.WebView web = find(vote.getView(), android.webkit.WebView.class);
        // The fragment loads its url argument into the WebView.
        assertEquals("http://localhost/vote/1", shadowOf(web).getLastLoadedUrl());
        // The fragment's WebViewClient intercepts the xsmobliejumper scheme with a JSON body. This
        // one must start an activity whose data is the JSON's url.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xsmobliejumper:{\"type\":\"1\",\"url\":\"http://localhost/page?id=7\"}");
        assertEquals("http://localhost/page?id=7", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void fourTapsOpenTheDiagnosticsAndSwitchCyclesTheQuality() {
        open("101", true);
        TestBackend.await(() -> player().isPlaying());
        // Four clicks on the fragment's root view open the diagnostics popup. Its text includes
        // welink, and its switch button moves the stream to 0l.
        for (int i = 0; i < 4; i++) {
            fragment().getView().performClick();
        }
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(TestBackend.screenText(popup).contains("welink"));
        popup.findViewById(R.id.bt_video_stream_switch).performClick();
        TestBackend.await(() -> playUrl().endsWith("/media/live101-0l.wav"));
    }

    @Test
    public void aNewLineRebuildsItsQualitiesAndReportsTheQualityIndex() {
        open("101", true);
        TestBackend.await(() -> player().isPlaying());
        view(R.id.tv_video_event_quality).performClick();
        ViewGroup lines = (ViewGroup) view(R.id.video_line_container);
        ViewGroup qualities = (ViewGroup) view(R.id.video_quality_container);
        TestBackend.await(qualities::isShown);
        // Choosing the second line rebuilds the quality list with that line's two qualities.
        // Choosing its second quality plays the 1m stream.
        lines.getChildAt(1).performClick();
        assertEquals(2, qualities.getChildCount());
        qualities.getChildAt(1).performClick();
        TestBackend.await(() -> playUrl().endsWith("/media/live101-1m.wav"));
        // A one-element array lets the lambda store the index it is handed.
        int[] reported = {-1};
        ((LineQualitySwitchView) view(R.id.line_quality_switch)).setOnLineQualitySelectListener(
                (IVideoUseQualityable<?>) player().getIVideoPlayerInfoable(), true, (index, name, onlyAudio) -> reported[0] = index);
        lines.getChildAt(0).performClick();
        // Going back to the first line must report quality index 1 through the listener.
        assertEquals(1, reported[0]);
    }

    /** Opens the live as the lib routes to it (videoType 3331 + live id), logged in or as a visitor. */
    private void open(String liveId, boolean login) {
        // Ends any open activity, so a test can call open several times.
        close();
        // Clears the stored user info, so a visitor open is never logged in from an earlier open.
        app.getSharedPreferences("xs_userinfo", 0).edit().clear().commit();
        if (login) {
            TestBackend.login(app);
        }
        // Routes the way the lib does. Robolectric only records the started intent, and the test
        // builds the activity from that intent itself.
        ActivitySkipUtils.videoPlayLiveSkip(app, liveId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The route must mark the intent with the live video type.
        assertEquals(ActivitySkipUtils.VIDEO_TYPE_LIVE, intent.getIntExtra("videoType", 0));
        screen = Robolectric.buildActivity(XsVideoPlayerActivity.class, intent).setup();
        activity = screen.get();
        // Returns once the fragment has set its channelId, or once the page is finishing, as it
        // does for a refused visitor.
        TestBackend.await(() -> activity.isFinishing() || ReflectionHelpers.getField(fragment(), "channelId") != null);
    }

    private Fragment fragment() {
        // The player fragment is the first one in the activity's support fragment manager.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    private XsVideoPlayerController4HWPlayer player() {
        // The fragment's private mVideoPlayer wraps the controller; getIVideoPlayerOperate hands
        // it back, cast to the HW player controller.
        return (XsVideoPlayerController4HWPlayer) ReflectionHelpers.<IMediaPlayer>getField(fragment(), "mVideoPlayer").getIVideoPlayerOperate();
    }

    private String playUrl() {
        // The URL being played; tests read the chosen line and quality from its suffix.
        return player().getIVideoPlayerInfoable().zgetPlayUrl();
    }

    private View holder(String field) {
        // Root view of the holder kept in the named private field of the fragment.
        return ReflectionHelpers.<z.td.component.holder.base.BaseHolder<?>>getField(fragment(), field).getRootView();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** The comment bar under the player (the other one is in the full-screen bottom bar). */
    private View commentEntry() {
        return view(R.id.fl_contain_commententrance).findViewById(R.id.tv_video_comment);
    }

    /** The rows of the holder's list as its adapter makes them (whether or not they fit the screen). */
    private List<View> rows(String holderField) {
        // Rows come from getView with no recycled view. Off-screen rows are built too, but as
        // fresh views, not the list's own children.
        android.widget.ListView list = find(holder(holderField), android.widget.ListView.class);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private String chat() {
        // All chat rows' text joined in order; tests search it for messages and compare their
        // positions.
        return rows("videoChatRoomHolder").stream().map(TestBackend::screenText).collect(Collectors.joining());
    }

    private String danmakus() {
        // Texts of the danmakus in the view's private mDanmakus, one per line, taken from a
        // snapshot.
        return ReflectionHelpers.<Danmakus>getField(view(R.id.danmakuview_video), "mDanmakus").snapshot().stream()
                .map(d -> d.text + "\n").collect(Collectors.joining());
    }

    /** Lets the chat controller's next poll (every 1.5-5 s) come due, then waits for its answer. */
    private static void poll(java.util.function.BooleanSupplier until) {
        // Five seconds cover the longest gap between polls, so at least one poll comes due before
        // the wait.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        TestBackend.await(until);
    }

    private static <T> T find(View root, Class<T> type) {
        // The first match, with the root checked before its children; an empty result makes get(0)
        // throw.
        return findAll(root, type).get(0);
    }

    private static <T> List<T> findAll(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth first, parent before children; views inside a match are searched as well.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Another viewer (seed user lisi) says something in live 101's chat (as its client signs it). */
    private static void postAsLisi(String text) throws Exception {
        String name = "码农小李";
        // The nickname and the text are each URL-encoded twice. nKey is the MD5 of the nickname,
        // the uid and a fixed suffix, joined in that order.
        String form = "uid=lisi&nickId=20003&infoId=9101&nKey=" + md5.MD5.ToMD5(name + "lisi" + "nk-ls-02") + "&nickName=" + enc(enc(name)) + "&content=" + enc(enc(text));
        // The server address comes from the xinsheng.server system property.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("xinsheng.server")
                + "/video/IntegrationVideoServlet?method=doEditorLiveComment").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the exchange; the answer must contain code "1" as JSON
        // text.
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"code\":\"1\""));
    }

    /**
     * Form encoding in UTF-8, applied twice for the nickname and the content.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
