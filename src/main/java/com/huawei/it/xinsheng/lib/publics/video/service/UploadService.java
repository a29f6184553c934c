/*
 * onStartCommand creates or resumes uploads. next queues one piece on the single worker thread,
 * where postPiece reads and posts it. Back on the main thread, onAnswer records the server's
 * count, broadcasts, and queues the following piece until the upload ends. Records and the running
 * map change only on the main thread. A running upload's record object is shared by its piece
 * chain and any later intent for that file uid, which is how a stop reaches an upload in flight.
 * The service stops itself once no upload has a piece on the way.
 */
package com.huawei.it.xinsheng.lib.publics.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.it.xinsheng.lib.publics.login.XsCookieManager;
import com.huawei.it.xinsheng.lib.publics.publics.bean.UploadTrackResult;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.config.ParseUtils;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.manager.olddb.UploadTrackAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import z.td.component.constant.Broadcast;

/**
 * Uploads videos to the backend (method doUploadVideo, the file's bytes as the body), a piece per
 * request: the server appends pieces of the same file uid, so an upload can stop between pieces and
 * go on where it stopped. Each upload's state (0 uploading, 1 done, 2 stopped or failed) and sent
 * bytes are kept in UploadTrackAdapter and sent as Broadcast.UPLOAD {fileuid, state, progress}.
 * Started with EXTRA_UPLOAD_VIDEO_URL (a file: a new upload) or EXTRA_UPLOAD_RESULT (a recorded
 * upload: state 0 goes on with it, any other state stops it there).
 */
public class UploadService extends Service {

    /**
     * Path of a local file to upload; when it is present, EXTRA_UPLOAD_RESULT is not read.
     */
    public static final String EXTRA_UPLOAD_VIDEO_URL = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_VIDEO_URL";
    /**
     * A parcelled record whose file uid picks the upload and whose state is the one wanted.
     */
    public static final String EXTRA_UPLOAD_RESULT = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_RESULT";
    /** Optional with a new file: the title (default: the file name), the cover and the mask it goes under. */
    public static final String EXTRA_UPLOAD_TITLE = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_TITLE";
    public static final String EXTRA_UPLOAD_PIC = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_PIC";
    public static final String EXTRA_UPLOAD_MASK_ID = "com.huawei.xinsheng.intent.extra.EXTRA_UPLOAD_MASK_ID";

    /**
     * Bytes per request; the last piece of a file is whatever remains.
     */
    private static final int PIECE = 64 * 1024;

    /**
     * One thread serves all uploads, so pieces go out one at a time, in the order they were
     * queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The uploads with a piece on the way, by file uid; touched on the main thread only. */
    private final Map<String, UploadTrackResult> running = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra(EXTRA_UPLOAD_VIDEO_URL);
        UploadTrackResult asked = intent == null ? null : (UploadTrackResult) intent.getParcelableExtra(EXTRA_UPLOAD_RESULT);
        if (!TextUtils.isEmpty(path)) {
            UploadTrackResult r = newUpload(new File(path), intent.getStringExtra(EXTRA_UPLOAD_TITLE),
                    intent.getStringExtra(EXTRA_UPLOAD_PIC), intent.getStringExtra(EXTRA_UPLOAD_MASK_ID));
            // The record is stored before the first piece, so stored() can find it later by nick
            // id and file uid.
            UploadTrackAdapter.insert(r);
            send(r);
            next(r);
        } else if (asked != null) {
            // A running upload keeps its own record object, so the state set below is the one its
            // pending answer will see. Otherwise the stored record is used, so the sent bytes come
            // from the table.
            UploadTrackResult r = running.containsKey(asked.getFileUid()) ? running.get(asked.getFileUid()) : stored(asked);
            r.setState(asked.getState());
            UploadTrackAdapter.updateUploadTrackByFileUid(r);
            send(r);
            // Only state 0 sends a piece, and only when none is on the way, so a repeated resume
            // never puts two pieces of one file in flight.
            if (r.getState() == 0 && !running.containsKey(r.getFileUid())) {
                next(r);
            }
        }
        // stopSelf with this start id does nothing when a newer start has come in. While uploads
        // run, onAnswer stops the service instead.
        if (running.isEmpty()) {
            stopSelf(startId);
        }
        // The system does not restart the service after it is killed; unfinished uploads stay as
        // recorded in the table.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupts the worker and drops queued pieces. Answers already posted still run, and
        // onAnswer then queues nothing more.
        worker.shutdownNow();
        super.onDestroy();
    }

    private static UploadTrackResult newUpload(File file, String title, String pic, String maskId) {
        UploadTrackResult r = new UploadTrackResult();
        String name = file.getName();
        r.setFileUid(UUID.randomUUID().toString());
        // With no mask given, the user's current mask id is used.
        r.setNickId(TextUtils.isEmpty(maskId) ? NickInfo.getMaskId() : maskId);
        // The title falls back to the file name without its last extension, so clip.v2.mp4 gives
        // clip.v2.
        r.setTitle(!TextUtils.isEmpty(title) ? title : name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        r.setPic(pic == null ? "" : pic);
        r.setFilePath(file.getAbsolutePath());
        // The size is taken once, here, and sent with every piece.
        r.setSize(String.valueOf(file.length()));
        r.setcTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        return r;
    }

    /** The stored record of the upload (its sent bytes are the service's own count), else the one given. */
    private static UploadTrackResult stored(UploadTrackResult asked) {
        // Only the records under the asked nick id are searched.
        for (UploadTrackResult r : UploadTrackAdapter.qureyDataByNickID(asked.getNickId())) {
            if (r.getFileUid().equals(asked.getFileUid())) {
                return r;
            }
        }
        return asked;
    }

    /** Sends the next piece on the worker; its answer comes back on the main thread. */
    private void next(final UploadTrackResult r) {
        // Marked running before the piece is queued, so onStartCommand sees it in flight from now
        // on.
        running.put(r.getFileUid(), r);
        // The offset is the last count the server returned, so the piece starts where the server's
        // copy ends.
        final long offset = ParseUtils.parseLong(r.getUploadsize());
        // Built on the main thread from the record; the worker reads only the path from it,
        // besides the URL and offset.
        final String url = UrlManager.videoUrl("doUploadVideo", "fileName", new File(r.getFilePath()).getName(),
                "title", r.getTitle(), "maskId", r.getNickId(), "fileUid", r.getFileUid(), "size", r.getSize());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    answer = postPiece(url, r.getFilePath(), offset);
                } catch (IOException | JSONException e) {
                    // Network, status and parse failures all become a null answer, which onAnswer
                    // treats as a failure.
                    answer = null;
                }
                final JSONObject result = answer;
                // Posting back keeps every change to r and running on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onAnswer(r, result);
                    }
                });
            }
        });
    }

    private void onAnswer(UploadTrackResult r, JSONObject answer) {
        // Stopped while the piece was on the way: that state was already announced.
        boolean stopped = r.getState() != 0;
        // Success is code "1", and the server's uploadsize becomes the next offset. A 150 KB file
        // goes 0, 65,536, 131,072 and ends with a 22,528-byte piece; state 1 in an answer marks
        // the upload done.
        if (answer != null && "1".equals(answer.optString("code"))) {
            r.setUploadsize(String.valueOf(answer.optLong("uploadsize")));
            if (answer.optInt("state") == 1) {
                r.setState(1);
            }
        } else if (!stopped) {
            // A failure marks the upload failed unless it was stopped meanwhile, in which case the
            // stop state is kept.
            r.setState(2);
        }
        UploadTrackAdapter.updateUploadTrackByFileUid(r);
        // A stopped upload is announced again only if this piece finished it, since its stop was
        // already broadcast.
        if (!stopped || r.getState() == 1) {
            send(r);
        }
        // Only an upload still in state 0 goes on, and not once the worker is shut down.
        if (r.getState() == 0 && !worker.isShutdown()) {
            next(r);
            return;
        }
        // Leaving running here is what lets a later resume intent queue a piece again.
        running.remove(r.getFileUid());
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    private static JSONObject postPiece(String url, String path, long offset) throws IOException, JSONException {
        byte[] piece;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The piece is at most PIECE bytes and never negative; with an offset at or past the
            // end it is empty and the request carries no body.
            piece = new byte[(int) Math.max(0, Math.min(PIECE, file.length() - offset))];
            // readFully fills the whole piece or throws, so a file that shrank turns into a failed
            // upload.
            file.seek(offset);
            file.readFully(piece);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            String cookie = XsCookieManager.getCookie();
            if (!TextUtils.isEmpty(cookie)) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // The exact length is declared, so the body is streamed without buffering and must
            // match piece.length.
            conn.setFixedLengthStreamingMode(piece.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(piece);
            }
            // Any status outside 200–299 counts as a failure.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            // The whole body must be one JSON object, read as UTF-8; anything else throws
            // JSONException.
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }

    private static void send(UploadTrackResult r) {
        // progress is the sent byte count, not a percent.
        Broadcast.send2(new Intent(Broadcast.UPLOAD.action).putExtra("fileuid", r.getFileUid())
                .putExtra("state", r.getState()).putExtra("progress", ParseUtils.parseLong(r.getUploadsize())));
    }
}
