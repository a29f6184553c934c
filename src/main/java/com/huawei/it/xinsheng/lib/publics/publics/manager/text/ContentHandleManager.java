/*
 * Prepares posted text for display in a TextView. handleXsContentAtFaceUrl first turns the HTML
 * into plain text, so tags vanish and entities are decoded. It then scans that plain text for
 * mentions and lays a fixed-colour span over each one. Span offsets therefore refer to the decoded
 * text, not the raw input.
 */
package com.huawei.it.xinsheng.lib.publics.publics.manager.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns posted text into display text: HTML entities decoded, face codes "[name]" kept as text,
 * and "@nick" mentions coloured.
 */
public final class ContentHandleManager {

    private static final Pattern MENTION = Pattern.compile("@[^\\s@:：,，]+");
    private static final int MENTION_COLOR = Color.parseColor("#3A82D6");

    private ContentHandleManager() {
    }

    public static Spannable handleXsContentAtFaceUrl(Context context, String content) {
        // A null content gives an empty Spannable rather than an exception.
        String text = content == null ? "" : Html.fromHtml(content).toString();
        SpannableString span = new SpannableString(text);
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(MENTION_COLOR), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
