/*
 * Starts the shared test server, then empties the labels that VideoInfoManager keeps statically.
 * With the labels cleared, it opens VideoMainActivity and waits until the screen shows a label
 * that could only have come from a fresh load. The clearing must come before the activity is
 * built. Otherwise labels left in this JVM by an earlier test would satisfy the wait at once.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The program's start: the app loads the labels from the backend, the launcher opened at once shows the video home. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainStartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void launcherOpenedAtOnceShowsTheLabelsAndTheIndexFeed() throws Exception {
        // a new process: no labels yet from an earlier test's app in this JVM
        Method clear = VideoInfoManager.class.getDeclaredMethod("setVideoInfo", JSONObject.class);
        clear.setAccessible(true);
        // invoke with a null receiver works only because setVideoInfo is static. An empty
        // JSONObject leaves no labels.
        clear.invoke(null, new JSONObject());
        Activity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // The wait polls the decor view's text, since the labels arrive after setup has returned.
        TestBackend.await(() -> TestBackend.screenText(activity.getWindow().getDecorView()).contains("弹性伸缩"));
        String screen = TestBackend.screenText(activity.getWindow().getDecorView());
        System.out.println("--- VideoMainActivity shows ---\n" + screen + "---");
        // Both tabs must be on screen once the labels are in.
        assertTrue(screen.contains("首页") && screen.contains("技术讲堂"));
    }
}
