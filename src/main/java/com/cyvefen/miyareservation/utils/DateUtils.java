/*
 * Formats and parses date text with a new SimpleDateFormat on every call, so the helpers share no
 * formatter across threads. parse tries three patterns from longest to shortest and returns -1
 * when none fits. getTimeExpend and StringToTimestamp build on parse, while timeStamp2Date and
 * times go the other way, from milliseconds to text.
 */
package com.cyvefen.miyareservation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates in the device's default time zone. Timestamps are milliseconds since the epoch.
 */
public class DateUtils {

    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 当前时间, "yyyy-MM-dd HH:mm:ss"
     */
    public static String getStringDate() {
        return new SimpleDateFormat(FULL).format(new Date());
    }

    /**
     * 两个时间的差值(毫秒), end - start. Both are "yyyy-MM-dd HH:mm:ss" (a shorter form such as
     * "yyyy-MM-dd HH:mm" is read too); if either cannot be read the difference is 0.
     */
    public static long getTimeExpend(String startTime, String endTime) {
        long start = parse(startTime);
        long end = parse(endTime);
        if (start < 0 || end < 0) {
            return 0;
        }
        // The result is negative when the end lies before the start. For example, an end 90
        // seconds after the start gives 90000.
        return end - start;
    }

    /**
     * 时间戳(毫秒)转日期. An empty format means "yyyy-MM-dd HH:mm"; a null timestamp gives "".
     */
    public static String timeStamp2Date(Long timeStamp, String format) {
        if (timeStamp == null) {
            return "";
        }
        // Only null or empty falls back to the default. Any other text is used as the pattern, and
        // an invalid one makes SimpleDateFormat throw.
        if (format == null || format.isEmpty()) {
            format = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(format).format(new Date(timeStamp));
    }

    /**
     * 日期字符串转时间戳(毫秒); -1 when the text is not a date.
     */
    public static long StringToTimestamp(String date) {
        return parse(date);
    }

    /**
     * 时间戳(毫秒, decimal text) to "yyyy-MM-dd HH:mm" for the comment rows; "" when it is not a
     * valid timestamp.
     */
    public static String times(String timeStamp) {
        if (timeStamp == null) {
            return "";
        }
        try {
            long time = Long.parseLong(timeStamp.trim());
            // Negative numbers count as invalid, though Date itself would accept them.
            if (time < 0) {
                return "";
            }
            return new SimpleDateFormat(DEFAULT_FORMAT).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static long parse(String date) {
        if (date == null) {
            return -1;
        }
        // The longest pattern comes first because parse(String) reads only the leading text. If
        // "yyyy-MM-dd" were tried first it would accept a full string and drop its time.
        String[] patterns = {FULL, DEFAULT_FORMAT, "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
                // rolling them over.
                format.setLenient(false);
                return format.parse(date.trim()).getTime();
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return -1;
    }
}
