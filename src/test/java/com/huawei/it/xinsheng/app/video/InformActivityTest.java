package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.it.xinsheng.app.video.holder.VideoEventMoreOperateHolderTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J20: report from the "more" popup: an empty text is refused, a text is sent and recorded, the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class InformActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static JSONArray reports(String infoId) throws Exception {
        String url = System.getProperty("xinsheng.server") + "/video/IntegrationVideoServlet?method=doQueryReportList&infoId=" + infoId;
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
        }
    }

    @Test
    public void reportRefusesEmptySendsTextAndCloses() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication());
        VideoEventMoreOperateHolderTest.openMore("1003").getContentView().findViewById(R.id.rl_video_event_report).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("1003", start.getStringExtra("infoId"));
        Activity inform = Robolectric.buildActivity(InformActivity.class, start).setup().get();

        inform.findViewById(R.id.btn_inform).performClick();
        TestBackend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(inform.getString(R.string.inform_none), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reports("1003").size());

        ((EditText) inform.findViewById(R.id.edt_inform_content)).setText("  画面与标题不符  ");
        inform.findViewById(R.id.btn_inform).performClick();
        TestBackend.await(inform::isFinishing);
        assertEquals(inform.getString(2047148543), ShadowToast.getTextOfLatestToast());
        assertEquals("画面与标题不符", reports("1003").getJSONObject(0).getString("content"));
    }

    @Test
    public void refuses140AndUnlocksWhenTheBackendRefuses() throws Exception {
        TestBackend.login(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InformActivity.class).putExtra("infoId", "9999").putExtra("title", "x");
        Activity inform = Robolectric.buildActivity(InformActivity.class, start).setup().get();
        EditText text = inform.findViewById(R.id.edt_inform_content);
        View send = inform.findViewById(R.id.btn_inform);

        text.setText("举".repeat(140));
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(inform.getString(R.string.inform_limit_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isClickable());

        text.setText("举".repeat(139));
        send.performClick();
        assertFalse(send.isClickable());
        TestBackend.await(send::isClickable);
        assertEquals(inform.getString(2047148543), ShadowToast.getTextOfLatestToast());
        assertFalse(inform.isFinishing());
        assertEquals(0, reports("9999").size());
    }
}
