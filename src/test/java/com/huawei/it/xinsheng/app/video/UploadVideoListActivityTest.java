/*
 * Tests the "my uploads" list against the test backend and the local upload track store. The first
 * test makes a file, opens the list and posts the file through the composer and picker. It then
 * runs UploadService by hand, feeding it each intent the app starts, and follows the row through
 * progress, pause, resume, completion and a refresh that must not duplicate it. The second test
 * inserts an upload the store still marks as active with no running service. It checks that the
 * list shows it first as stopped, that tapping a backend row opens the player and that tapping the
 * stopped row restarts the upload. route keeps the list's starting intent so newIntent can refresh
 * the same screen.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.it.xinsheng.lib.publics.bbs.activity.ThreadActivity;
import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.UploadTrackAdapter;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.service.UploadService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;

/** My uploads: post a video through the composer, watch it upload, pause, resume, then the audit state. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoListActivityTest {
    private Application app;
    private ActivityController<UploadVideoListActivity> list;
    private Intent route;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void loggedIn() {
        // Logs in before every test, because the list and uploads use the mask id 20001.
        app = RuntimeEnvironment.getApplication();
        TestBackend.login(app);
    }

    @Test
    public void postedVideoUploadsPausesResumesAndShowsTheAuditState() throws IOException {
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // Only the length is set; 512 KiB gives the upload enough size to show progress.
            f.setLength(512 * 1024);
        }
        View screen = openList();
        // Waits for the backend's items, then checks that one of them shows the published state.
        TestBackend.await(() -> text(screen).contains("团建vlog"));
        assertTrue(text(screen).contains("状态：已发布"));

        // The right button opens ThreadActivity as the composer.
        list.get().findViewById(R.id.btn_right).performClick();
        Activity composer = Robolectric.buildActivity(ThreadActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // On setup, the composer starts SelectVideoActivity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
        assertEquals(SelectVideoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Returns the file path as if it had been picked, which makes the composer start
        // UploadService.
        shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(UploadService.EXTRA_UPLOAD_VIDEO_URL, video.getPath()));
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UploadService.class);
        // Reports the service as running, so the list treats the upload as live and not as stale.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // Delivering the route again refreshes the list.
        list.newIntent(route);
        // (?s) lets .* span lines. The first line must be a 1–99% progress figure, followed by the
        // title line "clip".
        TestBackend.await(() -> text(screen).matches("(?s)[1-9][0-9]?%\\nclip\\n.*"));

        // Tapping an uploading row pauses it. The list starts the service with a pause intent,
        // delivered here as start id 2.
        tapRow("clip");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        // The percentage disappears once the upload is paused, and the pause icon is shown.
        TestBackend.await(() -> !text(screen).contains("%"));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.iv_pause).getVisibility());

        // Tapping again resumes, as start id 3. The upload then completes and the row shows its
        // upload time and awaiting-review state.
        tapRow("clip");
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        TestBackend.await(() -> text(screen).startsWith("clip\n上传于") && text(screen).contains("状态：待审核"));

        list.newIntent(route);
        // Splitting on "clip\n" gives 2 parts only if the title line appears exactly once, so the
        // finished upload is not listed twice after the refresh.
        TestBackend.await(() -> text(screen).split("clip\n", -1).length == 2 && text(screen).contains("状态：待审核"));
    }

    @Test
    public void staleUploadIsListedFirstAsStoppedAndTapsFollowTheRowState() {
        // Inserted straight into the local track store, with no service behind it.
        UploadTrackResult stale = new UploadTrackResult(); // an upload left "uploading" by a service that is gone
        stale.setFileUid("f-stale");
        stale.setNickId("20001");
        stale.setTitle("stale");
        // The file does not exist, so resuming cannot really upload.
        stale.setFilePath(new File(app.getCacheDir(), "gone.mp4").getPath());
        stale.setSize("4096");
        // 1024 of 4096 bytes is shown as "1.00KB/4.00KB".
        stale.setUploadsize("1024");
        UploadTrackAdapter.insert(stale);
        View screen = openList();
        TestBackend.await(() -> text(screen).startsWith("stale\n1.00KB/4.00KB\n") && text(screen).contains("转码失败样例"));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.iv_pause).getVisibility());
        // Opening the list rewrites the stale row's stored state to 2, the same state the resumed
        // upload ends in.
        assertEquals(2, UploadTrackAdapter.qureyDataByNickID("20001").get(0).getState());

        // A backend row opens the player with its id in the "zdata" extra.
        tapRow("转码失败样例");
        Intent play = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("1022", play.getStringExtra("zdata"));

        tapRow("stale");
        Intent resume = shadowOf(app).getNextStartedService();
        // Tapping the stopped row starts the service with the row's state set back to 0.
        assertEquals(0, ((UploadTrackResult) resume.getParcelableExtra(UploadService.EXTRA_UPLOAD_RESULT)).getState());
        Robolectric.buildService(UploadService.class, resume).create().startCommand(0, 1);
        // With the file missing, the upload falls back to state 2 and the row shows no percentage.
        TestBackend.await(() -> UploadTrackAdapter.qureyDataByNickID("20001").get(0).getState() == 2 && !text(screen).contains("%"));
    }

    private View openList() {
        // Uses the app's own routing to build the list intent, which is kept for later refreshes.
        ActivitySkipUtils.uploadVideoListActivitySkip(app, "");
        route = shadowOf(app).getNextStartedActivity();
        list = Robolectric.buildActivity(UploadVideoListActivity.class, route).setup();
        // Returns the content container, so screen text covers the list and not the title bar.
        return list.get().findViewById(com.huawei.it.xinsheng.lib.R.id.lib_content);
    }

    private void tapRow(String title) {
        // Matches the row by the title of its adapter item. getChildAt(i) assumes the first
        // visible child is position 0, which holds for these short lists. If no title matches,
        // nothing is tapped.
        ListView lv = find(list.get().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getCount(); i++) {
            if (title.equals(((UploadTrackResult) lv.getItemAtPosition(i)).getTitle())) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        }
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof test in the loop condition stops a plain View from being treated as a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View screen) {
        return TestBackend.screenText(screen);
    }
}
