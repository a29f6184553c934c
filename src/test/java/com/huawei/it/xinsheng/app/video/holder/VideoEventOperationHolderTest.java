/*
 * Opens the VOD player page the way the program routes to it, and checks the share button. openVod
 * calls ActivitySkipUtils.videoPlayVodSkip, takes the recorded intent, builds
 * XsVideoPlayerActivity from it and waits until the title and a wanted view are shown. shown
 * searches the view tree for a visible view with a given id. The share test reads the ACTION_SEND
 * intent wrapped in the chooser and fetches the share page from the backend; the other test checks
 * that the button is hidden for a video whose detail forbids sharing.
 * VideoEventMoreOperateHolderTest reuses openVod and shown.
 */
package com.huawei.it.xinsheng.app.video.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.XsVideoPlayerActivity;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The VOD page's share button hands the video's title and its share page to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class VideoEventOperationHolderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the VOD page of a video the way the program routes to it and waits for its detail and the view. */
    static Activity openVod(String infoId, int viewId) {
        // a tall screen, so the page's list lays out the row with the share button
        RuntimeEnvironment.setQualifiers("w360dp-h1600dp");
        Application app = RuntimeEnvironment.getApplication();
        // The routing helper starts the activity on the application, whose shadow records the
        // intent instead of launching it.
        ActivitySkipUtils.videoPlayVodSkip(app, infoId);
        Intent start = shadowOf(app).getNextStartedActivity();
        // setup runs the activity through create, start, resume and visible, so the page starts
        // loading its detail.
        Activity a = Robolectric.buildActivity(XsVideoPlayerActivity.class, start).setup().get();
        TestBackend.await(() -> shown(a.getWindow().getDecorView(), R.id.tv_video_detail_title) != null
                && shown(a.getWindow().getDecorView(), viewId) != null);
        return a;
    }

    static View shown(View v, int id) {
        // An invisible or gone view hides its whole subtree, so nothing inside it is reported even
        // if the id matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        // The search is depth-first in child order, and the first visible match is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void shareOffersTitleAndSharePage() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication());
        Activity page = openVod("1001", R.id.tv_video_event_share);
        shown(page.getWindow().getDecorView(), R.id.tv_video_event_share).performClick();

        // The click starts a chooser, and its EXTRA_INTENT carries the actual send intent.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("入职第1集：Java 入门", send.getStringExtra(Intent.EXTRA_TITLE));
        // The expected link is UrlManager.VIDEO_URL plus the share servlet query for video 1001;
        // the shared text is the summary, a newline and this link.
        String url = UrlManager.VIDEO_URL + "IntegrationVideoServlet?method=get3gPageForShare&key=&conType=1&lang=zh_CN&infoId=1001";
        assertEquals("Java 入门：本期内容简介。\n" + url, send.getStringExtra(Intent.EXTRA_TEXT));
        // Fetching the link also checks that the backend serves a page whose heading is the video
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>入职第1集：Java 入门</h1>"));
        }
    }

    @Test
    public void shareHiddenWhenBackendForbidsIt() {
        TestBackend.login(RuntimeEnvironment.getApplication());
        // The page waits for the praise button instead of share, because share never appears for
        // video 1041.
        Activity page = openVod("1041", R.id.tv_video_event_praise);
        assertNull(shown(page.getWindow().getDecorView(), R.id.tv_video_event_share));
    }
}
