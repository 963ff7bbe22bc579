/*
 * Date checks measured against a "now" taken from ServerTimeHelper, plus a pattern formatter.
 * isYesterday and isSameYear compare calendar fields in the device's default time zone, isToday
 * compares formatted day strings, and isWithinLastMinute works in whole seconds.
 */
package com.evrario.workservice.media;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();

    private DateUtil() {
    }

    public final String formatDate(String pattern, Date date) {
        Intrinsics.checkParameterIsNotNull(pattern, "pattern");
        Intrinsics.checkParameterIsNotNull(date, "date");
        // A new formatter with Locale.CHINA is built on each call, so calls share no formatter
        // state.
        String format = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        Intrinsics.checkExpressionValueIsNotNull(format, "SimpleDateFormat(pattern…ocale.CHINA).format(date)");
        return format;
    }

    /**
     * "Now" comes from ServerTimeHelper, not the device clock. Returns true only when the date
     * falls on the calendar day before today, also across month and year ends, e.g. the 14th
     * against the 15th.
     */
    public final boolean isYesterday(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Calendar preCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preCalendar, "preCalendar");
        preCalendar.setTimeInMillis(date.getTime());
        Intrinsics.checkExpressionValueIsNotNull(nowCalendar, "nowCalendar");
        ServerTimeHelper serverTimeHelper = ServerTimeHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(serverTimeHelper, "ServerTimeHelper.getInstance()");
        nowCalendar.setTimeInMillis(serverTimeHelper.getCurrentTimeMillis());
        // Calendar fields 1 and 6 are YEAR and DAY_OF_YEAR.
        nowCalendar.add(6, -1);
        return preCalendar.get(1) == nowCalendar.get(1) && preCalendar.get(6) == nowCalendar.get(6);
    }

    public final boolean isSameYear(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Calendar preCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(preCalendar, "preCalendar");
        preCalendar.setTimeInMillis(date.getTime());
        Intrinsics.checkExpressionValueIsNotNull(nowCalendar, "nowCalendar");
        ServerTimeHelper serverTimeHelper = ServerTimeHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(serverTimeHelper, "ServerTimeHelper.getInstance()");
        nowCalendar.setTimeInMillis(serverTimeHelper.getCurrentTimeMillis());
        // Compares only the YEAR field (1), so any two dates in the same calendar year match
        // whatever their month.
        return preCalendar.get(1) == nowCalendar.get(1);
    }

    public final boolean isToday(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        // Both dates are rendered as year, month and day text in the default time zone, and equal
        // strings mean the same day.
        String format = new SimpleDateFormat("yyyy MM dd", Locale.CHINA).format(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MM dd", Locale.CHINA);
        ServerTimeHelper serverTimeHelper = ServerTimeHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(serverTimeHelper, "ServerTimeHelper.getInstance()");
        return Intrinsics.areEqual(format, simpleDateFormat.format(new Date(serverTimeHelper.getCurrentTimeMillis())));
    }

    public final boolean isWithinLastMinute(Date date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        ServerTimeHelper serverTimeHelper = ServerTimeHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(serverTimeHelper, "ServerTimeHelper.getInstance()");
        // Both sides are truncated to whole seconds, and the minute count comes from integer
        // division. A gap of 59 s gives 0 and counts as within the minute, while 60 s gives 1 and
        // does not. A date ahead of now gives a negative difference, which is also below 1.
        return (serverTimeHelper.getCurrentTimeSeconds() - (date.getTime() / 1000)) / 60 < 1;
    }
}
