// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.manager.image.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import z.td.component.manager.ContextManager;

/** Loads an image (http(s) URL or file path) into an ImageView off the main thread, with a memory cache. */
public final class ImageEngine {
    private static final ImageEngine INSTANCE = new ImageEngine();
    private static final int MAX_SIDE = 1024;

    private final ExecutorService executor = Executors.newFixedThreadPool(3, ContextManager.DAEMON_THREADS);
    /** The url each view waits for (main thread only). */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageEngine() {
    }

    public static ImageEngine get() {
        return INSTANCE;
    }

    public void displayImage(Context context, ImageView view, String url) {
        displayImage(context, view, url, 0, 0, 0);
    }

    public void displayImage(Context context, ImageView view, String url, int loadingRes, int failRes) {
        displayImage(context, view, url, loadingRes, failRes, failRes);
    }

    /** loadingRes shows while loading, failRes when loading fails, emptyRes when there is no url (0 = leave as is). */
    public void displayImage(Context context, final ImageView view, final String url, int loadingRes, final int failRes, int emptyRes) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            pending.remove(view);
            if (emptyRes != 0) {
                view.setImageResource(emptyRes);
            }
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            pending.remove(view);
            view.setImageBitmap(cached);
            return;
        }
        pending.put(view, url);
        if (loadingRes != 0) {
            view.setImageResource(loadingRes);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                ContextManager.doInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another url meanwhile (recycled rows).
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        pending.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (failRes != 0) {
                            view.setImageResource(failRes);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            byte[] bytes = read(url);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] read(String url) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file://") ? url.substring(7) : url);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
