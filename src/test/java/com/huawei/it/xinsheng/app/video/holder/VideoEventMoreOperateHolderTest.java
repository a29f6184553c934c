package com.huawei.it.xinsheng.app.video.holder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.lib.publics.publics.bean.TAttachResult;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.TAttachAdapter;
import com.huawei.it.xinsheng.lib.publics.video.download.DownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** J19: "more" -> download stores a row and the backend's media file; asking again for a file that exists asks first. */
@RunWith(RobolectricTestRunner.class)
public class VideoEventMoreOperateHolderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the "more" popup of the VOD page of the video. */
    public static PopupWindow openMore(String infoId) {
        Activity page = VideoEventOperationHolderTest.openVod(infoId, R.id.tv_video_event_more);
        VideoEventOperationHolderTest.shown(page.getWindow().getDecorView(), R.id.tv_video_event_more).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void downloadStoresRowAndMediaFileThenAsksBeforeAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.login(app);
        openMore("1002").getContentView().findViewById(R.id.rl_video_event_down).performClick();

        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, start).handleIntent();
        TAttachAdapter db = new TAttachAdapter(app);
        db.open();
        TAttachResult row = db.queryDataByInfoID("20001", "zhangsan", "1002", 3329);
        db.close();
        File file = new File(DownloadService.DOWNLOAD_PATH, "入职第2集：代码评审_1002.mp4");
        assertEquals(file.getAbsolutePath(), row.getPath());
        assertEquals(DownloadService.STATE_FINISHED, row.getState());
        String url = start.getStringExtra("video_downurl");
        assertEquals(System.getProperty("xinsheng.server") + "/media/v1002-bq.wav", url);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }

        openMore("1002").getContentView().findViewById(R.id.rl_video_event_down).performClick();
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.update_txt);
        assertEquals(app.getString(R.string.documents_alreadydownload_redownload), ask.getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
