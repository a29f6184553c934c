/*
 * Gathers view helpers that share no state except the click timer. The title helpers build
 * spannables, placing inline icons through appendIcon and colouring #subject# runs. The avatar
 * helper loads two images on one background thread, merges them and posts the result to the main
 * thread. It drops the result if the view was rebound meanwhile. isFastDoubleClick keeps one
 * static timestamp for the whole process.
 */
package com.huawei.it.xinsheng.lib.publics.publics.xsutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.publics.widget.roundview.RoundView;
import com.huawei.it.xinsheng.lib.publics.widget.span.MyCentrerImageSpan;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title decorations, avatar merging and the double-click guard.
 */
public class XsViewUtil {

    private static final long DEFAULT_CLICK_INTERVAL = 500L;
    private static final Pattern SUBJECT = Pattern.compile("#[^#\\n]+#");
    /**
     * One worker thread, so avatar loads run one at a time in submission order.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    /**
     * Posts merged bitmaps back to the main thread, where the view may be touched.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared by every caller, so a tap on one control can mark a tap on another as a double click.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * @return true when the previous click was less than interval ms before this one; every call counts as
     * a click
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, which wall-clock changes do not move. With clicks at 1000 and 1300
        // ms the gap of 300 is under 500, so true. A third at 1700 is 400 after 1300 and is also
        // true, because every call resets the timestamp.
        boolean fast = now >= lastClickTime && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }

    /**
     * The title behind one icon per non-zero drawable id in flags, each as high as the text.
     */
    public static CharSequence appenXsTitleFlagIcon(Context context, String title, TextView textView, int[] flags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (flags != null) {
            for (int flag : flags) {
                if (flag != 0) {
                    // Only the text size is taken from the view, so each icon matches the text
                    // height.
                    appendIcon(context, builder, flag, textView.getTextSize());
                }
            }
        }
        // A null title adds nothing; the icons remain.
        builder.append(title == null ? "" : title);
        return builder;
    }

    /**
     * The text behind the "reading" icon.
     */
    public static CharSequence appenReadingIcon(Context context, CharSequence text, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendIcon(context, builder, R.drawable.lib_ic_reading, textView.getTextSize());
        builder.append(text == null ? "" : text);
        return builder;
    }

    /**
     * Colours each #subject# in the text.
     */
    public static void appenXsTitleSubject(Context context, TextView textView, Spannable text) {
        // The spans go onto the given text in place; each match runs from one "#" to the next on
        // the same line, e.g. "#news# today" colours "#news#" only.
        Matcher matcher = SUBJECT.matcher(text);
        int color = ContextCompat.getColor(context, R.color.lib_brand);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void appendIcon(Context context, SpannableStringBuilder builder, int drawableRes, float size) {
        int start = builder.length();
        // Two spaces per icon: the image span covers the first, and the second stays as a gap
        // before the next icon or the text.
        builder.append("  ");
        builder.setSpan(new MyCentrerImageSpan(context, drawableRes, size), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Loads the avatar and its frame and shows the avatar, cut to a circle, inside the frame.
     */
    public static void displayMergeBitmap2(Context context, final String boxUrl, final String faceUrl, final RoundView view) {
        // Box and face URLs together identify the request; a view reused for another avatar gets a
        // new tag, so an older load no longer matches.
        final Object tag = boxUrl + "|" + faceUrl;
        view.setTag(R.id.lib_merge_tag, tag);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                // Both downloads run here, off the main thread; load returns null on any failure.
                final Bitmap merged = merge(load(boxUrl), load(faceUrl));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing changes when both images failed or the view now wants another
                        // pair.
                        if (merged != null && tag.equals(view.getTag(R.id.lib_merge_tag))) {
                            view.setImageBitmap(merged);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap merge(Bitmap box, Bitmap face) {
        if (box == null || face == null) {
            // With one image missing the other is shown unmerged; with both missing the result is
            // null.
            return face != null ? face : box;
        }
        // The canvas is a square on the frame's longer side; e.g. a 200x180 frame gives size 200
        // and radius 70, and the face is scaled to 140x140.
        int size = Math.max(box.getWidth(), box.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float radius = size * 0.35f;
        Bitmap scaledFace = Bitmap.createScaledBitmap(face, (int) (2 * radius), (int) (2 * radius), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaledFace, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.save();
        // Translating by (30,30) in that example centres the circle at (100,100); the shader
        // shares the translation, so the scaled face fills the circle exactly.
        canvas.translate(size / 2f - radius, size / 2f - radius);
        canvas.drawCircle(radius, radius, radius, paint);
        canvas.restore();
        // The frame is drawn last, stretched to the square, so it lies over the face.
        canvas.drawBitmap(Bitmap.createScaledBitmap(box, size, size, true), 0, 0, null);
        return out;
    }

    private static Bitmap load(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits on connect and read keep a stalled server from holding the single
            // loader thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream yields null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
