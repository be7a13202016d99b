/*
 * Static string helpers: absolute URLs against Network.YUM_ROOT_URL, lenient int parsing, Chinese
 * relative-time labels, substrings and file extensions, regex format checks, and wrapping text as
 * an OkHttp plain-text body. The only state is the two precompiled patterns. Helpers that check
 * for null return "", 0 or false for it instead of throwing.
 */
package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quararen.yum.huanjiang.network.Network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringUtils {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A server-relative path made absolute against the news server root; absolute URLs,
     * null and "" come back unchanged.
     */
    public static String fullUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        } else if (path.startsWith("//")) {
            return "https:" + path;
        }
        // One leading slash is dropped, so "/a/b.jpg" and "a/b.jpg" both give the root followed by
        // "a/b.jpg".
        return Network.YUM_ROOT_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The integer in o.toString() (trimmed), 0 when null or not a number.
     */
    public static int toInt(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            // Trimming makes " 42 " parse to 42. "4.5" and values beyond int range throw
            // NumberFormatException and give 0.
            return Integer.parseInt(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Relative time for "yyyy-MM-dd HH:mm:ss": 刚刚, N分钟前, N小时前, 昨天, N天前, then the date.
     */
    public static String formatSomeAgo(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        try {
            then.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        // A time in the future gives a negative diff and therefore "刚刚". At 150000 ms, integer
        // division gives "2分钟前".
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return diff / 60000 + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            return diff / 3600000 + "小时前";
        }
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        // Counts calendar days, not 24-hour spans. With now at 09:00 and then at 08:00 yesterday,
        // diff is 25 h, and 16 h to midnight gives 0 + 1 = 1, so "昨天". With then at 08:00 three
        // days back, 2 days 16 h gives 2 + 1 = 3, so "3天前".
        long days = (startOfToday.getTimeInMillis() - then.getTimeInMillis()) / (24 * 3600 * 1000L) + 1;
        if (days <= 1) {
            return "昨天";
        } else if (days <= 7) {
            return days + "天前";
        }
        // Past a week, the first ten characters are the "yyyy-MM-dd" part.
        return time.substring(0, Math.min(10, time.length()));
    }

    /**
     * s from start to end, end clipped to the length; null gives "".
     */
    public static String getSubString(int start, int end, String s) {
        // start must be non-negative and not above end; only end is clipped.
        if (s == null || start >= s.length()) {
            return "";
        }
        return s.substring(start, Math.min(end, s.length()));
    }

    public static boolean isEmpty(String s) {
        // Unlike TextUtils.isEmpty, whitespace-only text also counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isUrl(String s) {
        return s != null && URL.matcher(s.trim()).matches();
    }

    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /**
     * Extension without the dot, case kept; "" when none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // The query is cut off first, so "a.mp4?v=1.2" gives "mp4".
        int q = path.indexOf('?');
        String p = q >= 0 ? path.substring(0, q) : path;
        int dot = p.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "dir.v2/file" gives "".
        return dot < 0 || dot < p.lastIndexOf('/') ? "" : p.substring(dot + 1);
    }

    /**
     * Comma-separated; null or empty list gives "".
     */
    public static String listToString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public static String getStringForRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
