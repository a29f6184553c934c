/*
 * Tests the download entry of the VOD page's "more" popup from end to end. openMore opens the page
 * through VideoEventOperationHolderTest and returns the newest popup. A click on the download row
 * starts DownloadService, and the test runs that intent by hand with buildIntentService, since
 * Robolectric only records started services. It then checks the TAttachAdapter row for the
 * logged-in user, and compares the file under DOWNLOAD_PATH with the backend's media bytes. The
 * second test covers a file that is already downloaded: cancel in the confirm dialog keeps it,
 * confirm deletes it and downloads it again, and with no active network the click shows a toast
 * and starts nothing.
 */
package com.huawei.it.xinsheng.app.video.holder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.lib.publics.publics.bean.TAttachResult;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.TAttachAdapter;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.download.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** "More" -> download stores a row and the backend's media file; asking again for a file that exists asks first. */
@RunWith(RobolectricTestRunner.class)
public class VideoEventMoreOperateHolderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the "more" popup of the VOD page of the video. */
    public static PopupWindow openMore(String infoId) {
        // openVod waits until the more button is shown, so the click below finds a visible view.
        Activity page = VideoEventOperationHolderTest.openVod(infoId, R.id.tv_video_event_more);
        VideoEventOperationHolderTest.shown(page.getWindow().getDecorView(), R.id.tv_video_event_more).performClick();
        // Robolectric's shadow application records popups, and the newest one is the popup this
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void downloadStoresRowAndMediaFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in first sets the user whose two ids are used in the database query below.
        TestBackend.login(app);
        openMore("1002").getContentView().findViewById(R.id.rl_video_event_down).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, start).handleIntent();
        TAttachAdapter db = new TAttachAdapter(app);
        db.open();
        // A missing row gives null here and fails at getPath below.
        TAttachResult row = db.queryDataByInfoID("20001", "zhangsan", "1002", ActivitySkipUtils.VIDEO_TYPE_VOD);
        db.close();
        // The file name is the video title, an underscore and the info id, followed by the .mp4
        // extension.
        File file = new File(DownloadService.DOWNLOAD_PATH, "入职第2集：代码评审_1002.mp4");
        assertEquals(file.getAbsolutePath(), row.getPath());
        assertEquals(DownloadService.STATE_FINISHED, row.getState());
        String url = start.getStringExtra("video_downurl");
        // The download URL points at the backend's media for video 1002, so the bytes compared
        // below come from the same server.
        assertEquals(System.getProperty("xinsheng.server") + "/media/v1002-bq.wav", url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void againCancelKeepsConfirmDownloadsAfreshOfflineRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app);
        // A one-byte file plus a finished row for the same user and video make the video count as
        // already downloaded.
        File old = new File(DownloadService.DOWNLOAD_PATH, "入职第2集：代码评审_1002.mp4");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[]{1});
        TAttachResult done = new TAttachResult();
        done.setName("入职第2集：代码评审");
        done.setExtension(".mp4");
        done.setPath(old.getPath());
        done.setState(DownloadService.STATE_FINISHED);
        done.setNickID("20001");
        done.setUid("zhangsan");
        done.setInfoID("1002");
        done.setVideoType(ActivitySkipUtils.VIDEO_TYPE_VOD);
        TAttachAdapter db = new TAttachAdapter(app);
        db.open();
        // The database stays open because the same adapter is queried again after the new
        // download.
        db.insert(done);
        View down = openMore("1002").getContentView().findViewById(R.id.rl_video_event_down);

        down.performClick();
        assertEquals(app.getString(R.string.documents_alreadydownload_redownload),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_txt)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel).performClick();
        // Cancel leaves the one-byte file as it was and starts no service.
        assertEquals(1, old.length());
        assertNull(shadowOf(app).getNextStartedService());

        down.performClick();
        // Confirming deletes the old file before a new download starts; the new row keeps the same
        // path, and the file grows past one byte.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_sure).performClick();
        assertFalse(old.exists());
        Robolectric.buildIntentService(DownloadService.class, shadowOf(app).getNextStartedService()).handleIntent();
        TAttachResult row = db.queryDataByInfoID("20001", "zhangsan", "1002", ActivitySkipUtils.VIDEO_TYPE_VOD);
        assertEquals(old.getPath(), row.getPath());
        assertEquals(DownloadService.STATE_FINISHED, row.getState());
        assertTrue(old.length() > 1);

        // Setting no active network makes the next click fail the connectivity check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        down.performClick();
        // Idling the main looper makes sure the toast shown after the click has been recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.error_network_unavailable), ShadowToast.getTextOfLatestToast());
        // The newest dialog is not showing, so the offline click opened no new confirm dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
