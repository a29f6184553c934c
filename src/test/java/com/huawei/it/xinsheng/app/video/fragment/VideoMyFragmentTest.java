/*
 * Checks that the three rows of the "My video" fragment start the right screens. It hosts the
 * fragment, clicks each row found by its label text, and after each click reads the next started
 * intent from Robolectric's shadow of the host activity. getNextStartedActivity removes the intent
 * it returns, so each click must be followed by exactly one read, in this order.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import static com.huawei.it.xinsheng.app.video.fragment.MainVideoFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rows of "My video" route to the history, the uploads and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class VideoMyFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void rowsRouteToHistoryUploadsAndFavourites() {
        Activity host = host(VideoMyFragment.newInstance());
        View root = host.getWindow().getDecorView();
        click(text(root, "观看历史"));
        // PKG comes from the static import of MainVideoFragmentTest and prefixes the expected
        // activity class names.
        assertEquals(PKG + "VideoHistoryActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(text(root, "我的视频"));
        Intent uploads = shadowOf(host).getNextStartedActivity();
        assertEquals(PKG + "UploadVideoListActivity", uploads.getComponent().getClassName());
        assertEquals("", uploads.getStringExtra("maskId"));
        click(text(root, "我的收藏"));
        Intent collects = shadowOf(host).getNextStartedActivity();
        // The favourites intent is matched by its action and its type extra rather than by a
        // component class name.
        assertEquals(ActivitySkipUtils.ACTION_COLLECTS, collects.getAction());
        assertEquals("video", collects.getStringExtra("type"));
    }
}
