/*
 * displayVideoImage serves a thumbnail from the cache at once. Otherwise it shows the placeholder
 * and has the single worker build the thumbnail, cache it and set it back on the main thread. The
 * view's tag records which thumbnail it last asked for, so a view reused for another video before
 * the work ends is left alone.
 */
package com.huawei.it.xinsheng.lib.publics.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local video files into image views, off the main thread, with a memory cache.
 */
public final class ImageManager2 {

    /**
     * Shared by all callers; from creates it on first use.
     */
    private static ImageManager2 instance;

    /**
     * The cache is limited to 8 MB of bitmap bytes, counted with getByteCount, and the least
     * recently used thumbnails are dropped first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * One thread builds thumbnails one at a time, in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager2() {
    }

    public static synchronized ImageManager2 from(Context context) {
        if (instance == null) {
            instance = new ImageManager2();
        }
        return instance;
    }

    /**
     * Shows the thumbnail of the video at path, scaled to width x height; the placeholder until
     * it is ready. kind is a MediaStore thumbnail kind (1 = mini).
     */
    public void displayVideoImage(final ImageView view, final String path, final int width, final int height,
                                  int placeholder, final int kind) {
        // The size is part of the key, so the same video shown at two sizes is cached twice.
        final String key = path + "#" + width + "x" + height;
        view.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A file that cannot be read gives null, and the placeholder stays.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, kind);
                if (thumb == null) {
                    return;
                }
                final Bitmap bitmap = ThumbnailUtils.extractThumbnail(thumb, width, height);
                // LruCache is synchronized, so the worker may put while the main thread reads.
                cache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is set only if the view still asks for this key; a recycled
                        // view with a newer key keeps its own image.
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
