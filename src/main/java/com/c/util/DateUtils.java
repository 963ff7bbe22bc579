/*
 * Formats Unix timestamps given in seconds with a caller-supplied DateFormat.
 */
package com.c.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 时间工具类
 */
public class DateUtils {
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.getDefault());

    /**
     * 格式化日期
     * @param timestamp 日期时间戳（秒）
     * @param format    格式化格式
     */
    public static String formatTimestamp(long timestamp, DateFormat format) {
        // Scales seconds to the milliseconds Date expects, so 1500 becomes 1,500,000 ms; a value
        // already in milliseconds would land far in the future.
        return format.format(new Date(timestamp * 1000));
    }
}
