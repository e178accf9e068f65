/*
 * Static helpers for string checks and joins, debug logging, comparing two card collections and
 * remapping integer codes. logDebug is the shared log sink, and isSameCards and the image helpers
 * call it. Its output appears only while debugEnabled is true, and long messages are cut into
 * slices of at most 4000 characters.
 */
package app.media;

import android.util.Log;

import com.calmera.card.model.card.cynedex.CynedexCardResult;

import java.util.Arrays;
import java.util.Collection;

import com.blankj.utilcode.util.GsonUtils;

public class AppUtils {

    public static final String EMPTY = "";
    /**
     * logDebug reads this on every call. It starts false, so all debug output is dropped until it
     * is set to true.
     */
    public static Boolean debugEnabled = false;

    /**
     * 检查两组牌是否一致
     */
    public static boolean isSameCards(Collection<CynedexCardResult> now, Collection<CynedexCardResult> prv) {
        AppUtils.logDebug("检查1=" + GsonUtils.toJson(now) + "，有" + now.size());
        AppUtils.logDebug("检查2=" + GsonUtils.toJson(prv) + "，有" + prv.size());
        // Equality follows each collection's own equals. Two Lists must match element by element
        // in order, two Sets match by membership only, and a List never equals a Set. Both
        // arguments must be non-null because size() is called on them above.
        boolean isSame = now.equals(prv);
        AppUtils.logDebug("检查是否相同=" + isSame);
        return isSame;
    }

    public static boolean isBlank(String text) {
        // trim() removes leading and trailing characters up to U+0020, so " \t\n" counts as blank,
        // and so does null.
        return text == null || text.trim().equals(EMPTY);
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean startsOrEndsWith(String str, String checked) {
        // A match on the first character alone is enough for hasStart, so "abc" with "axe" gives
        // true. checked must be non-empty, or substring throws.
        boolean hasStart = str.startsWith(checked.substring(0, 1)) || str.startsWith(checked);
        boolean hasEnd = str.endsWith(checked.substring(checked.length() - 1)) || str.endsWith(checked);
        return hasStart || hasEnd;
    }

    /**
     * A count of zero or less returns an empty string.
     */
    public static String repeat(String str, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(str);
        }
        return builder.toString();
    }

    public static <T> String join(final Collection<T> iterable, final String delimiter) {
        if (iterable == null || iterable.isEmpty()) {
            return "";
        }
        boolean first = true;
        StringBuilder s = new StringBuilder();
        for (T object : iterable) {
            if (first) {
                first = false;
            } else {
                s.append(delimiter);
            }
            // Object arrays are printed through Arrays.toString, so ["x", "y"] joined with "-"
            // gives "x-y" and a String[] element shows as "[a, b]". Elements must be non-null for
            // getClass, and array elements must be Object[] for the cast.
            if (object.getClass().isArray()) {
                s.append(Arrays.toString((Object[]) object));
            } else {
                s.append(object);
            }
        }
        return s.toString();
    }

    public static void logDebug(String info) {
        if (debugEnabled) {
            // Logcat cuts off long entries, so text is sent in slices of at most 4000 characters,
            // all at error level under tag "hf". For example, a 9500-character message logs
            // characters 0–4000, then recurses on the remaining 5500, which logs 4000 more and
            // then the last 1500.
            if (info.length() > 4000) {
                Log.e("hf", info.substring(0, 4000));
                if (info.length() - 4000 > 4000) {
                    logDebug(info.substring(4000, info.length()));
                } else {
                    Log.e("hf", "" + info.substring(4000, info.length()));
                }
            } else {
                Log.e("hf", info);
            }
        }
    }

    public static int mapCode(int oldCode) {
        int code = oldCode;
        // 0 becomes 16, 1 becomes 14 and 2 becomes 15; every other value is returned unchanged.
        if (oldCode == 0) {
            code = 16;
        } else if (oldCode == 1) {
            code = 14;
        } else if (oldCode == 2) {
            code = 15;
        }
        return code;
    }
}
