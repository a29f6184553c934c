/*
 * An ImageSpan whose drawable is sized to a given pixel height. It is measured and drawn around
 * the middle of the text's ascent and descent rather than sitting on the baseline.
 */
package com.huawei.it.xinsheng.lib.publics.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ImageSpan;

/**
 * An image span of a given height, centred on the text line.
 */
public class MyCentrerImageSpan extends ImageSpan {

    public MyCentrerImageSpan(Context context, int drawableRes, float size) {
        super(scaled(context, drawableRes, size));
    }

    private static Drawable scaled(Context context, int drawableRes, float size) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        int height = Math.round(size);
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        // The width keeps the drawable's aspect ratio: size 36 with an intrinsic 48 x 24 gives 72
        // x 36. A drawable without an intrinsic size becomes a square.
        int width = iw > 0 && ih > 0 ? Math.round(size * iw / ih) : height;
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int center = (pfm.descent + pfm.ascent) / 2;
            // Grows the line when the image is taller than the text. With ascent -28, descent 8
            // and a 50 px image, the centre is -10 and the line becomes -35 to 15.
            fm.ascent = Math.min(pfm.ascent, center - height / 2);
            fm.descent = Math.max(pfm.descent, center + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The bounds start at 0, so right is the width the span advances.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, so this places the image top half its height above the text centre.
        // For example, y 100, centre -10 and height 36 give 72.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
