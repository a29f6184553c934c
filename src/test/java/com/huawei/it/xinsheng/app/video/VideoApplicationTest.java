package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoApplicationTest {

    @Test
    public void startAddsThePackagesTheModuleNamesById() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideoApplication);
        // own package 0x54, by the committed R name
        assertEquals("上传协议", app.getString(R.string.uploadvideo_protocol_title));
        // the base library's package 0x7a, by the literal id InformActivity uses
        assertEquals("感谢您的举报", app.getString(2047148543));
    }
}
