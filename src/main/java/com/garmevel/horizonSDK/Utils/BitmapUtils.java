/*
 * Turns camera JPEG bytes and GL read-backs into bitmaps, levels and crops them, and stamps the
 * watermark. makeBitmap decodes, levelBitmap draws a new leveled bitmap, addWatermark draws into a
 * mutable one at the place watermarkRect computes, and bitmapFromGLBuffer flips a glReadPixels
 * buffer upright. None of them keeps state.
 */
package com.garmevel.horizonSDK.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.garmevel.horizonSDK.HorizonSDKInt;

import java.nio.ByteBuffer;

/**
 * Bitmap work of photos and snapshots: decoding, leveling, watermark and GL read-back.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes a JPEG, down-sampled by powers of two to at most maxNumOfPixels pixels (0: no
     * limit). Null when the data does not decode.
     */
    public static Bitmap makeBitmap(byte[] jpeg, int maxNumOfPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass reads only the size, so the sample size is chosen before any pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            if (maxNumOfPixels > 0) {
                // Doubles the sample until the sampled size fits. A 4000x3000 JPEG with a limit of
                // 2,000,000 gives 12M, then 2000x1500 = 3M, then 1000x750 = 750k, so the sample is
                // 4. The long cast keeps the product from overflowing.
                while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxNumOfPixels) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // Mutable so that addWatermark can draw into the decoded bitmap.
            options.inMutable = true;
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Turns the picture by angleRad about its centre and cuts the level rectangle of the output
     * aspect out of it. At scale 1 the rectangle is as high as the source; a larger scale zooms
     * in. The result is a new mutable bitmap.
     */
    public static Bitmap levelBitmap(Bitmap src, float outputAspect, float angleRad, float scale) {
        // Example: a 3000 high source at scale 1.25 with aspect 16/9 gives a height of 2400 and a
        // width of about 4267.
        float height = src.getHeight() / scale;
        float width = height * outputAspect;
        int outW = Math.max(1, Math.round(width));
        int outH = Math.max(1, Math.round(height));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Canvas transforms apply to the drawing in reverse order. The source centre is moved to
        // the origin, turned by minus the angle, then moved to the output centre, so the two
        // centres meet. Output pixels not covered by the source stay transparent.
        canvas.translate(outW / 2f, outH / 2f);
        canvas.rotate((float) -Math.toDegrees(angleRad));
        canvas.translate(-src.getWidth() / 2f, -src.getHeight() / 2f);
        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Draws the SDK watermark into the bottom right corner of the (mutable) bitmap, as wide as
     * WATERMARK_SCALE of it and at WATERMARK_OPACITY.
     */
    public static void addWatermark(Bitmap bitmap) {
        Bitmap mark = HorizonSDKInt.WATERMARK_BTMP;
        if (mark == null) {
            return;
        }
        RectF dst = watermarkRect(bitmap.getWidth(), bitmap.getHeight(), mark.getWidth(), mark.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // WATERMARK_OPACITY is taken as a 0..1 fraction and scaled to the 0..255 paint alpha.
        paint.setAlpha(Math.round(HorizonSDKInt.WATERMARK_OPACITY * 255));
        new Canvas(bitmap).drawBitmap(mark, null, dst, paint);
    }

    /**
     * Where the watermark goes in an image of the given size, with a margin of a quarter of its
     * height. The GL watermark uses the same place.
     */
    public static RectF watermarkRect(int width, int height, int markWidth, int markHeight) {
        float w = width * HorizonSDKInt.WATERMARK_SCALE;
        // The height keeps the mark's aspect, and max guards a zero mark width. For example, with
        // a 1000 wide image, a scale of 0.2 and a 400x100 mark, w = 200, h = 50 and the margin is
        // 12.5.
        float h = w * markHeight / Math.max(1, markWidth);
        float margin = h / 4f;
        return new RectF(width - margin - w, height - margin - h, width - margin, height - margin);
    }

    /**
     * An RGBA buffer read by glReadPixels (rows bottom-up) as an upright bitmap.
     */
    public static Bitmap bitmapFromGLBuffer(ByteBuffer rgba, int width, int height) {
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Rewound so the copy starts at the first byte, wherever the read left the position.
        rgba.rewind();
        raw.copyPixelsFromBuffer(rgba);
        Matrix flip = new Matrix();
        // Mirrors vertically, because GL rows come bottom-up.
        flip.preScale(1f, -1f);
        Bitmap upright = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
        // createBitmap can return its source unchanged; raw is recycled only when a distinct copy
        // came back.
        if (upright != raw) {
            raw.recycle();
        }
        return upright;
    }
}
