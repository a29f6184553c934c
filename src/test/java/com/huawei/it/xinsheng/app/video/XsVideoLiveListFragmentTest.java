/*
 * Opens XsVideoLiveListActivity, logged in or as a visitor, and waits until its ListView has rows.
 * Rows are then found by live id through the VideoLiveListItemBean items of the adapter. Each row
 * is scrolled into view before it is read or clicked. Started intents, toasts and alert dialogs
 * are read back through Robolectric shadows, and the subscription state is checked against the
 * server's own live list. XsViewUtil's static last-click time is reset before each test, so taps
 * from one test do not count as double clicks in the next.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveListItemBean;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The live list and the subscriptions, through XsVideoLiveListActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XsVideoLiveListFragmentTest {
    private Activity activity;
    /**
     * The list found under the decor view; it is assigned inside open's wait condition.
     */
    private ListView list;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void clicks() throws ReflectiveOperationException {
        // the last click time is static and the clock restarts with each test
        Field last = XsViewUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A null receiver works because lastClickTime is static.
        last.setLong(null, 0L);
    }

    private void open(boolean login) {
        if (login) {
            TestBackend.login(RuntimeEnvironment.getApplication());
        }
        activity = Robolectric.buildActivity(XsVideoLiveListActivity.class).setup().get();
        // The assignment inside the condition retries until a ListView exists and its adapter has
        // rows.
        TestBackend.await(() -> (list = find(activity.getWindow().getDecorView())) != null && list.getCount() > 0);
    }

    @Test
    public void listsTheLivesWithTheirStatesAndALiveRowOpensTheLivePlayer() {
        open(true);
        // Eight lives, each in a state its button text shows: 101 watch, 102 subscribe, 103
        // subscribed, 104 replay.
        assertEquals(8, list.getCount());
        assertEquals("季度技术分享直播", text(row(101), 2131689748));
        assertEquals("观看", button(101));
        assertEquals("预约", button(102));
        assertEquals("已预约", button(103));
        assertEquals("回放", button(104));

        // Tapping the live row starts the player with the live type and the id as zdata.
        tap(101);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XsVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivitySkipUtils.VIDEO_TYPE_LIVE, next.getIntExtra("videoType", 0));
        assertEquals("101", next.getStringExtra("zdata"));
    }

    @Test
    public void subscribingChangesTheButtonAndTheRecordUnsubscribingAsksFirstAndReverts() {
        open(true);
        // Subscribing turns the button to subscribed, shows the success toast and sets the
        // server's record to 1.
        row(102).findViewById(R.id.tv_button).performClick();
        TestBackend.await(() -> "已预约".equals(button(102)));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, subscribedAtBackend(102));

        // Unsubscribing first asks in an alert dialog. The record stays 1 until its positive
        // button is pressed, and then it returns to 0.
        row(102).findViewById(R.id.tv_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, subscribedAtBackend(102));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> "预约".equals(button(102)));
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertEquals(0, subscribedAtBackend(102));
    }

    @Test
    public void anEndedRowOpensItsReplayOnlyWhenItHasOneAndALiveRowsButtonOpensThePlayer() {
        open(true);
        // Live 104 has a replay: the tap starts a view intent whose infoId is 1001.
        tap(104);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, replay.getAction());
        assertEquals("1001", replay.getData().getQueryParameter("infoId"));

        // Live 106 has no replay, so tapping it starts nothing.
        tap(106);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // For live 107 the row's own button, not a row tap, opens the player with its id.
        row(107).findViewById(R.id.tv_button).performClick();
        assertEquals("107", shadowOf(activity).getNextStartedActivity().getStringExtra("zdata"));
    }

    @Test
    public void aVisitorSeesTheListButHisSubscribingIsRefusedAndTheButtonStays() {
        open(false);
        // A visitor sees 103, which zhangsan has subscribed to, as not subscribed.
        assertEquals("预约", button(103));
        row(102).findViewById(R.id.tv_button).performClick();
        // The server refuses the visitor with the login-first toast, and the button keeps its
        // text.
        TestBackend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("预约", button(102));
    }

    private int position(int liveId) {
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the bean's id; a missing id fails the test with an AssertionError.
            if (((VideoLiveListItemBean) list.getItemAtPosition(i)).id == liveId) {
                return i;
            }
        }
        throw new AssertionError("no live " + liveId);
    }

    /** Scrolls the row into view (2 s pass, so taps are not double clicks) and returns it. */
    private View row(int liveId) {
        int pos = position(liveId);
        // setSelection brings the row into the visible window. Its child index is the position
        // minus the first visible position.
        list.setSelection(pos);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private void tap(int liveId) {
        int pos = position(liveId);
        // Clicks through the list's item-click path with the row view, its position and its id, as
        // a tap on the row would.
        list.performItemClick(row(liveId), pos, list.getItemIdAtPosition(pos));
    }

    private String button(int liveId) {
        return text(row(liveId), R.id.tv_button);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first ListView; null tells open's wait that the list is not there
     * yet.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The backend's own record of zhangsan's subscription, asked directly. */
    private static int subscribedAtBackend(int liveId) {
        // Reads the list with limit 20 for uid 10001 and returns the subscribed field of the
        // matching live.
        try (InputStream in = new URL(System.getProperty("xinsheng.server")
                + "/mobile/index.php?ctrl=video&action=getLiveList&limit=20&uid=10001").openStream()) {
            for (Object o : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result")) {
                if (((JSONObject) o).getIntValue("id") == liveId) {
                    return ((JSONObject) o).getIntValue("subscribed");
                }
            }
        } catch (java.io.IOException e) {
            // An I/O failure becomes an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no live " + liveId);
    }
}
