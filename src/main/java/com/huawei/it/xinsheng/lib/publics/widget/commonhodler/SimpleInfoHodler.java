/*
 * Builds a one-line CharSequence from SimpleInfobean entries, each an optional icon followed by
 * its text. createList turns a flat icon/text array into those entries, and format renders them
 * with MyCentrerImageSpan sized to the text.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.huawei.it.xinsheng.lib.publics.widget.span.MyCentrerImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The short info line of a list item: texts, each after an optional icon.
 */
public class SimpleInfoHodler {

    public static class SimpleInfobean {
        public final int iconRes;
        public final String text;

        public SimpleInfobean(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }

        /**
         * @param pairs icon resource (0 for none) and text, alternately
         */
        public static List<SimpleInfobean> createList(Object[] pairs) {
            List<SimpleInfobean> list = new ArrayList<>();
            // Reads the array two at a time, and a trailing odd element is dropped. {iconA, "12",
            // null, 5} gives (iconA, "12") and (0, "5"): a non-Integer icon becomes 0, and a
            // non-string text goes through String.valueOf.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                int icon = pairs[i] instanceof Integer ? (Integer) pairs[i] : 0;
                list.add(new SimpleInfobean(icon, pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1])));
            }
            return list;
        }
    }

    /**
     * The infos as one line, icons as high as the text.
     */
    public static CharSequence format(Context context, List<SimpleInfobean> infos, float textSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null list yields an empty text, which callers treat as nothing to show.
        if (infos == null) {
            return builder;
        }
        for (SimpleInfobean info : infos) {
            if (info.iconRes != 0) {
                int start = builder.length();
                // Two spaces are appended but the image span covers only the first, so the second
                // stays as the gap between icon and text.
                builder.append("  ");
                builder.setSpan(new MyCentrerImageSpan(context, info.iconRes, textSize), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Entries follow each other with no separator, so any spacing between them must come
            // from the texts or icons.
            builder.append(info.text);
        }
        return builder;
    }
}
