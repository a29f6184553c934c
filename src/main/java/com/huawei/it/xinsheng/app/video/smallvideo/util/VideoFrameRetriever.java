/*
 * Saves one frame of a video as a JPEG cover. start() calls onLoadVideoFrameStart on the calling
 * thread, then runs writeFrame on a new thread named after TAG. The outcome is posted to the main
 * looper, where either onLoadVideoFrameComplete or onLoadVideoFrameFailure follows. Each call
 * starts its own thread, and nothing cancels one that is already running.
 */
package com.huawei.it.xinsheng.app.video.smallvideo.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the first frame of a video as a JPEG cover, off the main thread. The callbacks come on
 * the main thread.
 */
public class VideoFrameRetriever {
    private static final String TAG = "VideoFrameRetriever";

    private final File videoFile;
    private final File frameFile;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoFrameRetriever(File videoFile, File frameFile) {
        this.videoFile = videoFile;
        this.frameFile = frameFile;
    }

    public void start(final LoadVideoFrameCallback callback) {
        callback.onLoadVideoFrameStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // writeFrame turns I/O and runtime failures into false, so the callback also hears
                // back after those.
                final boolean written = writeFrame();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (written) {
                            callback.onLoadVideoFrameComplete(videoFile, frameFile);
                        } else {
                            callback.onLoadVideoFrameFailure();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private boolean writeFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            // Asks for the sync frame closest to time 0; a null result means no frame could be
            // decoded.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return false;
            }
            File dir = frameFile.getParentFile();
            if (dir != null && !dir.exists()) {
                // Creates missing parent folders so the stream can open; the result is not
                // checked, and a failure surfaces as the stream's IOException.
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(frameFile)) {
                // JPEG quality 90 of 100; the result is false when compression fails.
                return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The bitmap is recycled once written, whether or not compress succeeded.
                frame.recycle();
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot write the frame of " + videoFile, e);
            return false;
        } finally {
            try {
                // Release failures are swallowed so they cannot replace the result already chosen.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }

    public interface LoadVideoFrameCallback {
        void onLoadVideoFrameStart();

        void onLoadVideoFrameComplete(File videoFile, File frameFile);

        void onLoadVideoFrameFailure();
    }
}
