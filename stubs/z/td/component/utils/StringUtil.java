// Replacement for the outside framework z.td.component, written from its callers.
package z.td.component.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class StringUtil {
    private StringUtil() {
    }

    public static String encodeURL(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String decodeURL(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** "12345" becomes "1.2k", numbers under 1000 and non-numbers stay as given. */
    public static String formatNumber2Kilo(String number) {
        if (number == null) {
            return "0";
        }
        try {
            long n = Long.parseLong(number.trim());
            if (n < 1000) {
                return String.valueOf(n);
            }
            return new BigDecimal(n).divide(new BigDecimal(1000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "k";
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** The bundle's value for key as a String, or def when there is none. */
    public static String getArgumentValues(Bundle bundle, String key, String def) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? def : String.valueOf(value);
    }
}
