/*
 * Opens the upload agreement screen and checks that its visible text contains the heading, the
 * agreement title and the consent sentence.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upload agreement screen shows the agreement text. */
@RunWith(RobolectricTestRunner.class)
public class UploadProtocolActivityTest {

    @Test
    public void showsTheAgreement() {
        // setup takes the activity through create, start and resume, so the screen is fully laid
        // out.
        Activity activity = Robolectric.buildActivity(UploadProtocolActivity.class).setup().get();
        String screen = TestBackend.screenText(activity.getWindow().getDecorView());
        // The screen text is the failure message, so a mismatch shows what was actually displayed.
        assertTrue(screen, screen.contains("上传协议") && screen.contains("心声视频上传协议")
                && screen.contains("上传即表示您同意本协议"));
    }
}
