/*
 * Hosts MainVideoListTypeFragment with type "0" in the shared Host activity, loads two pages of
 * its list from the test backend, and taps the first visible row. The check is that the started
 * intent is an ACTION_VIEW whose data is that row's playUrlHtml.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import static com.huawei.it.xinsheng.app.video.fragment.MainVideoFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.bean.VideoItemObj2;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** A tab of the three-tab list (MainVideoListOutFragment's "Recommended" page), paged; a tap opens the play page. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoListTypeFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void scrollingToTheEndLoadsPageTwoAndATapOpensThePlayPage() {
        Activity host = host(MainVideoListTypeFragment.newInstance("0", null));
        PullToRefreshListView view = find(host.getWindow().getDecorView(), PullToRefreshListView.class);
        ListView list = view.getRefreshableView();
        TestBackend.await(() -> list.getCount() == 20);
        pull(view, true);
        // Each page adds 20 rows: 20 after the first load and 40 after pulling up at the end.
        TestBackend.await(() -> list.getCount() == 40);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The first visible position goes with child 0, and the same position is read back to get
        // the expected URL.
        list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(((VideoItemObj2) list.getItemAtPosition(list.getFirstVisiblePosition())).playUrlHtml, page.getDataString());
    }
}
