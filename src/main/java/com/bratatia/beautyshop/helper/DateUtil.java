package com.bratatia.beautyshop.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times from the server are in seconds; curTime() is in milliseconds.
 */
public class DateUtil {

    public static long curTime() {
        return System.currentTimeMillis();
    }

    /**
     * True when the time in seconds is now or past.
     */
    public static boolean isExpire(long sec) {
        return sec <= curTime() / 1000;
    }

    /**
     * The time left until sec, e.g. "2天03:04:05" or "03:04:05".
     */
    public static String leftTime(long sec) {
        return isExpire(sec) ? "00:00:00" : leftTime(sec - curTime() / 1000, false);
    }

    /**
     * A duration in seconds as "[d天]hh:mm:ss", or "mm:ss" when short is asked for and it is under
     * an hour.
     */
    public static String leftTime(long duration, boolean playtime) {
        TimeModel time = TimeModel.split(duration);
        if (playtime && time.day == 0 && time.hour == 0) {
            return String.format(Locale.CHINA, "%02d:%02d", time.minute, time.second);
        }
        String clock = String.format(Locale.CHINA, "%02d:%02d:%02d", time.hour, time.minute, time.second);
        return time.day > 0 ? time.day + "天" + clock : clock;
    }

    /**
     * With showDelta the time left ("还剩3天5小时"), else the date it ends ("2017-01-02 10:00到期").
     * Past the end it reads "已过期", or nothing when showExpired is off.
     */
    public static String getRemainTime(long sec, boolean showDelta, boolean showExpired) {
        if (isExpire(sec)) {
            return showExpired ? "已过期" : "";
        }
        if (!showDelta) {
            return format(sec, "yyyy-MM-dd HH:mm") + "到期";
        }
        TimeModel time = TimeModel.split(sec - curTime() / 1000);
        if (time.day > 0) return "还剩" + time.day + "天" + time.hour + "小时";
        if (time.hour > 0) return "还剩" + time.hour + "小时" + time.minute + "分";
        return "还剩" + Math.max(time.minute, 1) + "分钟";
    }

    private static String format(long sec, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(sec * 1000));
    }

    public static String formatTime1(long sec) {
        return format(sec, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime2(long sec) {
        return format(sec, "yyyy-MM-dd HH:mm");
    }

    public static String formatTime3(long sec) {
        return format(sec, "yyyy.MM.dd HH:mm");
    }

    public static String formatTime4(long sec) {
        return format(sec, "yyyy-MM-dd");
    }

    public static String formatTime5(long sec) {
        return format(sec, "yyyy.MM.dd");
    }

    /**
     * The date text read with the pattern, in seconds; 0 when it can't be read.
     */
    public static long getTimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * How long ago sec was: "刚刚", "5分钟前", "3小时前", "昨天", or the date.
     */
    public static String getTimeStamp(long sec) {
        long delta = curTime() / 1000 - sec;
        if (delta < 60) return "刚刚";
        if (delta < 3600) return delta / 60 + "分钟前";
        if (delta < 24 * 3600) return delta / 3600 + "小时前";
        if (delta < 48 * 3600) return "昨天";
        return formatTime4(sec);
    }

    public static String dayOfWeek(long sec) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(sec * 1000);
        String[] days = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static class TimeModel {
        long day, hour, minute, second;

        static TimeModel split(long duration) {
            TimeModel time = new TimeModel();
            duration = Math.max(duration, 0);
            time.day = duration / (24 * 3600);
            time.hour = duration % (24 * 3600) / 3600;
            time.minute = duration % 3600 / 60;
            time.second = duration % 60;
            return time;
        }
    }
}
