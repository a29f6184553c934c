/*
 * Runs each video download on the IntentService worker thread, one intent at a time.
 * onHandleIntent finds the caller's row in the download table, picks the target file, fetches the
 * optional cover, then calls download for the video. download streams the body into the file and
 * writes progress to the row through update, which opens and closes the adapter for every write.
 * The stopped flag is set on the main thread in onDestroy and read by the worker between reads.
 * Once a row is found, onHandleIntent ends with a last update carrying the final state.
 */
package com.huawei.it.xinsheng.lib.publics.video.download;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.login.XsCookieManager;
import com.huawei.it.xinsheng.lib.publics.publics.bean.TAttachResult;
import com.huawei.it.xinsheng.lib.publics.publics.config.FilePath;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.TAttachAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one video per start: the URL in "video_downurl" to the file name the caller gives,
 * under DOWNLOAD_PATH, with its cover beside it. Progress and state go to the row the caller put in
 * the download table, found by nick, user, info id and video type.
 */
public class DownloadService extends IntentService {

    /**
     * One folder for every download, so a video and its cover sit side by side in it.
     */
    public static final String DOWNLOAD_PATH = FilePath.ROOT_PATH + File.separator + "download";

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_FAILED = 2;

    /**
     * Prefix of the intent extra keys: onHandleIntent appends INFO_ID, NICKID, UID, PALY_TYPE,
     * FILENAME and PIC_URL to it. The video URL itself is read under the plain key video_downurl.
     */
    private static final String EXTRA = "com.huawei.xinsheng.intent.extra.EXTRA_DOWNLOAD_VIDEO_";

    /** Set when the service is stopped; the running download then ends and its partial file goes. */
    private volatile boolean stopped;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so the worker, which may still be inside download, sees it at
        // its next read and leaves the loop.
        stopped = true;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String infoId = intent.getStringExtra(EXTRA + "INFO_ID");
        // The adapter is opened only for the lookup and closed at once; every later write goes
        // through update, which opens it again.
        TAttachAdapter adapter = new TAttachAdapter(this);
        adapter.open();
        // The row must already exist, because the service only updates rows; with no match for
        // nick, user, info id and type, nothing is downloaded.
        TAttachResult row = adapter.queryDataByInfoID(intent.getStringExtra(EXTRA + "NICKID"),
                intent.getStringExtra(EXTRA + "UID"), infoId, intent.getIntExtra(EXTRA + "PALY_TYPE", 0));
        adapter.close();
        if (row == null) {
            return;
        }
        String fileName = intent.getStringExtra(EXTRA + "FILENAME");
        if (TextUtils.isEmpty(fileName)) {
            // Asked again for a video already downloaded: the name it was first saved under.
            fileName = row.getName() + "_" + infoId + row.getExtension();
        }
        File dir = new File(DOWNLOAD_PATH);
        // If the folder cannot be made, opening the file later throws an IOException and the row
        // ends in STATE_FAILED.
        dir.mkdirs();
        File file = new File(dir, fileName);
        String url = intent.getStringExtra("video_downurl");
        // Path and URL are set on the row before anything is fetched. They reach the table with
        // the first update in download, or with the final update when the download fails.
        row.setPath(file.getAbsolutePath());
        row.setDownloadpath(url);

        String picUrl = intent.getStringExtra(EXTRA + "PIC_URL");
        if (!TextUtils.isEmpty(picUrl)) {
            // The cover takes the video's name with its last extension replaced by .jpg, so
            // clip_42.mp4 gives clip_42.jpg. A name without a dot, or with its only dot at the
            // start, keeps the whole name and gets .jpg added.
            int dot = fileName.lastIndexOf('.');
            File pic = new File(dir, (dot > 0 ? fileName.substring(0, dot) : fileName) + ".jpg");
            try {
                // With no row and no adapter, download skips every progress write, so the cover's
                // bytes never show up in the video's sizes.
                download(picUrl, pic, null, null);
                row.setPic(pic.getAbsolutePath());
                row.setPicPath(picUrl);
            } catch (IOException e) {
                // The video is kept without a cover.
                pic.delete();
            }
        }

        // Any IOException, from the missing URL, the HTTP status or the streams, deletes the
        // partial file and marks the row failed.
        try {
            if (TextUtils.isEmpty(url)) {
                throw new IOException("no download url");
            }
            download(url, file, row, adapter);
            // A stop ends the read loop without an exception. The partial file is removed and the
            // state is left as it was, while the sizes already hold the bytes read so far.
            if (stopped) {
                file.delete();
            } else {
                row.setState(STATE_FINISHED);
            }
        } catch (IOException e) {
            file.delete();
            row.setState(STATE_FAILED);
        }
        // This last write carries the final state and sizes, after download's own progress writes.
        update(adapter, row);
    }

    /**
     * Copies the URL into the file. With a row, its sizes are kept up to date at each new percent
     * (or each 256 KB when the length is unknown).
     */
    private void download(String url, File file, TAttachResult row, TAttachAdapter adapter) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        String cookie = XsCookieManager.getCookie();
        // The login cookie is sent when there is one, so the server sees the user's session.
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
        try {
            // Any status outside 200–299 counts as a failure; the finally block still disconnects.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // getContentLengthLong is -1 when the server gives no length. The size is then written
            // as 0, and progress is counted in 256 KB steps instead of percents.
            long total = conn.getContentLengthLong();
            if (row != null) {
                row.setSize(String.valueOf(Math.max(total, 0)));
                row.setDownloadsize("0");
                update(adapter, row);
            }
            long done = 0;
            long reported = 0;
            // FileOutputStream starts the file empty, so a repeated download never appends to an
            // older copy.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                // stopped is checked before each read, so a stop takes effect after at most one
                // more 16 KB block.
                while (!stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // A write happens each time the whole percent grows, and reported holds the
                    // bytes at the last write. With total 1,000,000 and done going from 16,384 to
                    // 32,768, the percent goes from 1 to 3, so both reads are written. With no
                    // length, 256 KB must pass since the last write.
                    boolean step = total > 0 ? done * 100 / total > reported * 100 / total : done - reported >= 256 * 1024;
                    if (row != null && step) {
                        reported = done;
                        row.setDownloadsize(String.valueOf(done));
                        update(adapter, row);
                    }
                }
            }
            // The final sizes are the bytes actually read, which also replaces a 0 written for an
            // unknown length.
            if (row != null) {
                row.setSize(String.valueOf(done));
                row.setDownloadsize(String.valueOf(done));
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Opens and closes the adapter around every write, so no connection is held open between
     * progress steps.
     */
    private static void update(TAttachAdapter adapter, TAttachResult row) {
        adapter.open();
        adapter.update(row);
        adapter.close();
    }
}
