/*
 * Tests the video picker against an in-process media store. MediaRows serves the rows that insert
 * adds and notifies observers on each insert, so the picker reloads its grid. The grid always has
 * one cell before the videos: a single video gives 2 cells, and videos are tapped from position 1
 * onward in insertion order. A tap on a listed video starts UploadVideoPreviewActivity for a
 * result. Confirming an allowed file returns its path to the picker, which then finishes with that
 * path. The tests cover four things: the preview's extras, the size limit, which files are listed
 * and which are refused by suffix, and a grid that keeps its cells while a reload is blocked.
 */
package com.huawei.it.xinsheng.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Pick a local video from the media store, then preview it before upload. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {
    /**
     * The same extra key carries the path into the preview and back out of the picker's result.
     */
    private static final String URL = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_VIDEO_URL";

    /**
     * The tap helper reads the activities started by this picker.
     */
    private Activity picker;

    @Before
    public void mediaStore() {
        // The rows and the latch are static, so they are cleared before each test; otherwise rows
        // from earlier tests would add cells.
        MediaRows.rows.clear();
        MediaRows.hold = null;
        // Registers MediaRows under the media store authority, so the picker's content resolver
        // queries reach it.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickedVideoOpensThePreview() {
        // 1048576 bytes is 1 MiB, an allowed size. The returned path is the absolute external
        // storage path.
        String path = insert("/team.mp4", 1048576);
        GridView grid = openPicker(2);
        // The row's duration of 3725000 ms is 1 h 2 min 5 s, shown as "1:2:5".
        assertTrue(TestBackend.screenText(grid.getAdapter().getView(1, null, grid)).contains("1:2:5"));
        ShadowActivity.IntentForResult preview = tap(grid, 1);
        assertEquals(UploadVideoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(path, preview.intent.getStringExtra(URL));
        // The size is passed to the preview as a decimal string of bytes.
        assertEquals("1048576", preview.intent.getStringExtra("com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_SIZE"));
    }

    @Test
    public void previewRefusesAnOversizedFileAndReturnsAnAllowedOne() {
        // 600 × 1024 × 1024 = 629145600 bytes, which the preview refuses as too large.
        insert("/big.mp4", 600L * 1024 * 1024);
        String small = insert("/small.mp4", 2048);
        GridView grid = openPicker(3);
        // Tapping the large file still opens the preview; the refusal only comes when the preview
        // is confirmed.
        Activity big = confirm(tap(grid, 1).intent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uploadvideo_size_out), ShadowToast.getTextOfLatestToast());
        assertFalse(big.isFinishing());

        // The small file is at position 2: position 0 is the leading cell, and the rows follow in
        // insertion order.
        ShadowActivity.IntentForResult chosen = tap(grid, 2);
        Activity preview = confirm(chosen.intent);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Robolectric does not deliver the preview's result on its own, so it is fed to the picker
        // by hand, which then sets its own result.
        shadowOf(picker).receiveResult(chosen.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(small, shadowOf(picker).getResultIntent().getStringExtra(URL));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void onlyFilesOnExternalStorageAreListedAndSuffixesMatchExactly() {
        // An upper-case suffix on external storage is listed but is refused as the wrong type when
        // tapped.
        insert("/upper.MP4", 2048);
        // A relative path outside external storage is never listed, which is why the grid has only
        // 2 cells.
        insert("data/local/inner.mp4", 2048);
        GridView grid = openPicker(2);
        // The wrong-type tap starts no activity.
        assertNull(tap(grid, 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_type_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridKeepsItsCellsWhileTheMediaStoreReloads() throws InterruptedException {
        insert("/a.mp4", 2048);
        GridView grid = openPicker(2);
        // From now on, any media store query blocks until the latch opens.
        MediaRows.hold = new CountDownLatch(1);
        try {
            // This insert notifies the picker, whose reload then blocks inside query.
            insert("/b.mp4", 2048);
            TestBackend.await(() -> MediaRows.waiting);
            // While the reload is blocked, the grid still shows the old cells rather than
            // emptying.
            assertEquals(2, grid.getAdapter().getCount());
        } finally {
            // Released in finally, so a failed assertion does not leave the querying thread
            // blocked.
            MediaRows.hold.countDown();
        }
        // Once released, the reload completes and the new video adds a third cell.
        TestBackend.await(() -> grid.getAdapter().getCount() == 3);
    }

    private GridView openPicker(int cells) {
        picker = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gridView1);
        // Waits until the asynchronous load has set an adapter with the expected cell count.
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == cells);
        return grid;
    }

    private ShadowActivity.IntentForResult tap(GridView grid, int position) {
        // Uses the position as the item id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Returns null when the tap started no activity.
        return shadowOf(picker).getNextStartedActivityForResult();
    }

    private static Activity confirm(android.content.Intent intent) {
        Activity preview = Robolectric.buildActivity(UploadVideoPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.btn_Right).performClick();
        // The condition is already true, so this only idles the main looper once. That runs the
        // work the confirm click posted.
        TestBackend.await(() -> true);
        return preview;
    }

    /** A row of the media store; a name starting "/" is put on external storage. */
    private static String insert(String path, long size) {
        // A leading "/" puts the file under the external storage directory; any other path is
        // stored as given.
        path = path.startsWith("/") ? Environment.getExternalStorageDirectory() + path : path;
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, path);
        v.put(MediaStore.Video.Media.TITLE, new File(path).getName());
        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        v.put(MediaStore.Video.Media.SIZE, size);
        // Every row gets the same duration, 3725000 ms.
        v.put(MediaStore.Video.Media.DURATION, 3725000L);
        // Goes through the content resolver, so MediaRows stores the row and notifies observers.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return path;
    }

    /** The media store's videos: the rows the test inserts. */
    public static class MediaRows extends ContentProvider {
        /**
         * Shared by every provider instance and test, and in insertion order, which fixes the grid
         * order.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /** While set, a query waits for it, with waiting true. */
        static volatile CountDownLatch hold;
        /**
         * Set by the querying thread and read by the test thread, hence volatile.
         */
        static volatile boolean waiting;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (hold != null) {
                // Tells the waiting test that a query is now blocked.
                waiting = true;
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and continues with the query.
                    Thread.currentThread().interrupt();
                }
                waiting = false;
            }
            // Builds the cursor with exactly the columns asked for; a column missing from a row
            // reads as null.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Ties the cursor to the URI, so notifyChange on insert reaches its observers and the
            // picker reloads.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = v.get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Notifies observers, which makes an open picker reload.
            getContext().getContentResolver().notifyChange(uri, null);
            // The id is the 1-based row count: the first insert gets 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
