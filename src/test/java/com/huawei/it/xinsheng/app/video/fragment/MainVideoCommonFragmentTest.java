/*
 * Drives the category list screen under Robolectric against the local TestBackend. Each test waits
 * for label data, opens VideoCateListActivity through the same skipThis call the header uses, and
 * reads the grid's adapter to check paging, tag filtering, sort tabs and error states. backendDown
 * replaces the process-wide default ProxySelector so every request goes to a closed loopback port,
 * and each test restores the saved selector in finally so later tests reach the backend again.
 * Lookups, clicks and pulls come from MainVideoFragmentTest's static helpers, and every check on
 * loaded data is polled through TestBackend.await.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import static com.huawei.it.xinsheng.app.video.fragment.MainVideoFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.VideoCateListActivity;
import com.huawei.it.xinsheng.app.video.VideoMainActivity;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoItemObj;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The category page (VideoCateListActivity.skipThis) pages its grid and filters it by tag; backend down. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoCommonFragmentTest {

    /**
     * Runs once before any test, so all three tests share one backend.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void gridPagesAndTheTagFilterChangesTheList() {
        View root = startCategory("11").getWindow().getDecorView();
        // The grid is polled for rather than looked up once, because find returns null until it is
        // in the view tree; after this wait the next lookup cannot be null.
        TestBackend.await(() -> find(root, PullToRefreshGridView.class) != null);
        PullToRefreshGridView view = find(root, PullToRefreshGridView.class);
        // category 11 (three sub-categories) holds 24 videos, newest first: 20 on page 1
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 20);
        // With up set to true, pull scrolls to the last item and drags upward to request the next
        // page: 20 + 4 = 24, so page two holds the last four.
        pull(view, true);
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 24);

        // The filter panel is opened first because text only matches views whose isShown is true.
        root.findViewById(R.id.btn_filter).performClick();
        click(text(root, "英语"));
        // tag 7812 (英语): the backend returns its 12 videos, those of even id
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 12);
        // Each id is parsed as an int, so a non-numeric info id fails with NumberFormatException
        // rather than with the assertion message.
        for (String id : ids(view.getRefreshableView())) {
            assertTrue(id, Integer.parseInt(id) % 2 == 0);
        }
        assertEquals("1024", ids(view.getRefreshableView()).get(0));

        // another sort tab makes a new list that keeps the filter: most commented first
        click(text(root, "评论最多"));
        // A new sort tab replaces the grid instance, so the test waits for a different object and
        // looks the grid up again; the old reference would still hold the previous list.
        TestBackend.await(() -> find(root, PullToRefreshGridView.class) != view);
        GridView sorted = find(root, PullToRefreshGridView.class).getRefreshableView();
        TestBackend.await(() -> ids(sorted).size() == 12);
        assertEquals("1002", ids(sorted).get(0));
    }

    @Test
    public void pullUpLoadsMoreAgainAfterAFailedMorePage() throws IOException {
        View root = startCategory("11").getWindow().getDecorView();
        TestBackend.await(() -> find(root, PullToRefreshGridView.class) != null);
        PullToRefreshGridView view = find(root, PullToRefreshGridView.class);
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 20);
        // From here every request fails; the saved selector is put back in finally even if the
        // assertion throws, or later tests would hit the closed port too.
        ProxySelector direct = backendDown();
        try {
            pull(view, true);
            assertShows(root, "点击重试");
        } finally {
            ProxySelector.setDefault(direct);
        }
        // The retry label may carry text before the phrase, hence endsWith; click climbs to the
        // parent holding the listener. This runs after the proxy is restored, so the retry reaches
        // the backend.
        click(find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().endsWith("点击重试")));
        // The retry brings the grid back to 20, and a fresh pull then reaches 24, so a failed
        // more-page does not stop later paging.
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 20);
        pull(view, true);
        TestBackend.await(() -> ids(view.getRefreshableView()).size() == 24);
    }

    @Test
    public void backendDownShowsTheErrorStateOfFeedRecommendedAndCategoryList() throws IOException {
        // Label data is loaded while the backend is still reachable, so startCategory's own wait
        // on it passes after the switch.
        TestBackend.await(() -> !VideoInfoManager.getVideoLabelData().isEmpty());
        ProxySelector direct = backendDown();
        try {
            // Each screen is built only after the switch, so its first request fails; the feed,
            // the recommended fragment inside Host and category 12 each show their own error text.
            View feed = Robolectric.buildActivity(VideoMainActivity.class).setup().get().getWindow().getDecorView();
            assertShows(feed, feed.getContext().getString(2047148649));
            assertShows(host(VideoRecommendFragment.newInstance()).getWindow().getDecorView(), "点击重试");
            View category = startCategory("12").getWindow().getDecorView();
            assertShows(category, category.getContext().getString(R.string.data_request_failed));
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** Sends every request to a closed port; returns the selector to put back. */
    private static ProxySelector backendDown() throws IOException {
        ProxySelector direct = ProxySelector.getDefault();
        // Binding port 0 takes a free port, and try-with-resources closes the socket before
        // returning, leaving a loopback port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            SocketAddress nobody = new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Every URI, whatever its host, is routed through an HTTP proxy at that dead
                    // address.
                    return List.of(new Proxy(Proxy.Type.HTTP, nobody));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                }
            });
        }
        return direct;
    }

    private static void assertShows(View root, String text) {
        // Matches any substring of the whole on-screen text, polling until it appears.
        TestBackend.await(() -> TestBackend.screenText(root).contains(text));
    }

    /** As MainVideoTopFragment's category header does. */
    private static Activity startCategory(String labelId) {
        // getVideoLabelById reads the loaded label list, so the wait comes first.
        TestBackend.await(() -> !VideoInfoManager.getVideoLabelData().isEmpty());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoCateListActivity.skipThis(from, VideoInfoManager.getVideoLabelById(labelId));
        // skipThis is given a bare Activity; its shadow captures the intent, which is then used to
        // build the real VideoCateListActivity.
        return Robolectric.buildActivity(VideoCateListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        // The null check sits in the loop condition, so a grid without an adapter yields an empty
        // list instead of throwing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Only VideoItemObj entries are counted, so items of any other type do not change the
            // sizes asserted.
            if (grid.getAdapter().getItem(i) instanceof VideoItemObj) {
                ids.add(((VideoItemObj) grid.getAdapter().getItem(i)).getInfoId());
            }
        }
        return ids;
    }
}
