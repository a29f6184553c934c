// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from one hour on. */
    public static String getPlayTime(int ms) {
        int total = Math.max(ms, 0) / 1000;
        int h = total / 3600;
        int m = total % 3600 / 60;
        int s = total % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Epoch seconds or milliseconds, or a "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd" date; null if unreadable. */
    static Date parse(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        String d = date.trim();
        if (d.matches("\\d+")) {
            long v = Long.parseLong(d);
            return new Date(d.length() <= 10 ? v * 1000 : v);
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(d);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** "just now", "5 minutes ago", "3 hours ago", "2 days ago", else the date. */
    public static String getRelativeTime(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        long diff = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            return diff / 3600 + "小时前";
        } else if (diff < 86400 * 7) {
            return diff / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    /** The pull-to-refresh "last updated" label. */
    public static String getUpdateTime() {
        return "最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date());
    }

    public static String getVideoTime(String date, TimeFormat format) {
        Date d = parse(date);
        return d == null ? (date == null ? "" : date) : new SimpleDateFormat(format.pattern, Locale.US).format(d);
    }
}
