/*
 * Hosts the recommended-video fragment and checks its paging by counting the data rows of the
 * inner ListView. Before each check it waits on TestBackend.await, because the loads are
 * asynchronous. A second test builds the banner adapter with no context and checks that the pager
 * still gets an ImageView page. Two helpers read the adapter: rows leaves out header views, and
 * lastBlockIds collects the video ids of the trailing block.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import static com.huawei.it.xinsheng.app.video.fragment.MainVideoFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.it.xinsheng.app.video.TestBackend;
import com.huawei.it.xinsheng.app.video.adapter.VideoAutoScrollAdapter;
import com.huawei.it.xinsheng.app.video.bean.MainTopAbLabel;
import com.huawei.it.xinsheng.app.video.bean.MainVideoData;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The recommended feed; pulling up appends the next page to the last block, pulling down reloads page 1. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecommendFragmentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void pullUpAppendsPageTwoAndPullDownReloadsPageOne() {
        PullToRefreshListView view = find(host(VideoRecommendFragment.newInstance())
                .getWindow().getDecorView(), PullToRefreshListView.class);
        ListView list = view.getRefreshableView();
        // 3 category blocks of 4 videos (header + 2 rows each), then the recommended block: header + 10 rows
        TestBackend.await(() -> rows(list) == 20);
        pull(view, true);
        // The next page adds 10 rows to the recommended block, so the count goes from 20 to 30.
        TestBackend.await(() -> rows(list) == 30);
        // The last block now has 20 rows of two videos each, which gives 40 distinct ids; a video
        // repeated across the two pages would make the set smaller.
        assertEquals(40, lastBlockIds(list).size());
        pull(view, false);
        // Pulling down reloads page 1, which drops the appended rows and brings the count back to
        // 20.
        TestBackend.await(() -> rows(list) == 20);
    }

    @Test
    public void bannerAdapterBuiltWithoutAContextGivesThePagerAPage() {
        ViewPager pager = new ViewPager(Robolectric.buildActivity(Activity.class).setup().get());
        Object page = new VideoAutoScrollAdapter(List.of(new MainTopAbLabel()), false).instantiateItem(pager, 0);
        assertTrue(page instanceof ImageView);
    }

    private static int rows(ListView list) {
        // A null adapter means nothing has loaded yet and counts as 0. ListView header views are
        // not data rows, so they are subtracted.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static Set<String> lastBlockIds(ListView list) {
        Set<String> ids = new HashSet<>();
        ListAdapter a = list.getAdapter();
        // Walks back from the last item while getCateName is null, taking both videos of each row.
        // It stops at the first item with a category name, which is the header of the last block.
        for (int i = a.getCount() - 1; ((MainVideoData) a.getItem(i)).getCateName() == null; i--) {
            MainVideoData row = (MainVideoData) a.getItem(i);
            ids.add(row.getItemData1().infoId);
            ids.add(row.getItemData2().infoId);
        }
        return ids;
    }
}
