/*
 * String extension helpers for display formatting. Unix-second strings become dotted dates,
 * year-month text or a relative label, and year-month text parses back to millisecond or second
 * strings. Smaller helpers handle empty values, a trailing unit letter and app deep-link prefixes.
 * Each formatter builds its own SimpleDateFormat per call in the China locale and the default time
 * zone.
 */
package com.evrario.workservice.input;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.evrario.workservice.media.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatKt {
    /**
     * The input is seconds since the epoch. Text that is not an int, including values above
     * 2147483647, is formatted as second 0. Casting to long before multiplying keeps 2147483647 *
     * 1000 from overflowing int.
     */
    public static final String formatDotDate(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        String format = dateFormat.format(((long) (StringsKt.toIntOrNull($receiver) != null ? StringsKt.toIntOrNull($receiver).intValue() : 0)) * 1000);
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format((toIntOrNull() ?: 0) * 1000L)");
        return format;
    }

    /**
     * Same seconds-to-millis path as formatDotDate, printing only year and month.
     */
    public static final String formatDotYearMonth(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        String format = new SimpleDateFormat("yyyy.MM", Locale.CHINA).format(((long) (StringsKt.toIntOrNull($receiver) != null ? StringsKt.toIntOrNull($receiver).intValue() : 0)) * 1000);
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format((toIntOrNull() ?: 0) * 1000L)");
        return format;
    }

    /**
     * Same conversion, using the year-month pattern that parseYearMonthToMillis and
     * parseYearMonthToSeconds read back.
     */
    public static final String formatYearMonth(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        String format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(((long) (StringsKt.toIntOrNull($receiver) != null ? StringsKt.toIntOrNull($receiver).intValue() : 0)) * 1000);
        Intrinsics.checkExpressionValueIsNotNull(format, "format.format((toIntOrNull() ?: 0) * 1000L)");
        return format;
    }

    /**
     * Parses as long, so values past the int range, which the other formatters turn into 0, are
     * kept. The DateUtil tests run in order and the first match picks the fixed label or pattern.
     * Returns null when the text is not a number.
     */
    public static final String formatRelativeDate(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        Long timestamp = StringsKt.toLongOrNull($receiver);
        if (timestamp != null) {
            long time = timestamp.longValue();
            long milliTime = time * 1000;
            Date date = new Date(milliTime);
            if (DateUtil.INSTANCE.isWithinLastMinute(date)) {
                return "刚刚";
            }
            if (DateUtil.INSTANCE.isToday(date)) {
                return DateUtil.INSTANCE.formatDate("HH:mm", date);
            }
            if (DateUtil.INSTANCE.isYesterday(date)) {
                return "昨天";
            }
            if (DateUtil.INSTANCE.isSameYear(date)) {
                return DateUtil.INSTANCE.formatDate("MM月dd日", date);
            }
            return DateUtil.INSTANCE.formatDate("yyyy年MM月dd日", date);
        }
        return null;
    }

    /**
     * Returns defaultValue when the receiver is null or empty. Blank text such as " " is returned
     * as is.
     */
    public static final String orDefault(String $receiver, String defaultValue) {
        Intrinsics.checkParameterIsNotNull(defaultValue, "default");
        if (($receiver == null || $receiver.length() == 0) || $receiver == null) {
            return defaultValue;
        }
        return $receiver;
    }

    /**
     * If a lowercase k appears anywhere and there are at least two characters, the last character
     * is dropped whatever it is. For example, "15k" gives "15", and "k" alone is returned
     * unchanged.
     */
    public static final String removeKSuffix(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        if (!StringsKt.contains($receiver, "k", false) || $receiver.length() <= 1) {
            return $receiver;
        }
        $receiver = $receiver.substring(0, $receiver.length() - 1);
        Intrinsics.checkExpressionValueIsNotNull($receiver, "(this as java.lang.Strin…ing(startIndex, endIndex)");
        return $receiver;
    }

    /**
     * Parse failures are swallowed, and the result is then the text "null", because String.valueOf
     * receives a null Long.
     */
    public static final String parseYearMonthToMillis(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse($receiver);
        } catch (Exception e) {
        }
        return String.valueOf(date != null ? Long.valueOf(date.getTime()) : null);
    }

    /**
     * On parse failure the time is 0, giving "0". Otherwise milliseconds are divided by 1000 with
     * truncation.
     */
    public static final String parseYearMonthToSeconds(String $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "receiver$0");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        Date date = null;
        try {
            date = format.parse($receiver);
        } catch (Exception e) {
        }
        long time = date != null ? date.getTime() : 0;
        return String.valueOf(time / 1000);
    }

    public static final boolean isNativeLink(String $receiver, String key) {
        return !($receiver == null || $receiver.length() == 0) && StringsKt.startsWith($receiver, new StringBuilder().append("workservice://native/").append(key).toString(), false);
    }
}
