/*
 * Turns a target time into a countdown split into zero-padded day, hour, minute and second
 * strings.
 */
package com.bratatia.beautyshop.model;

import android.annotation.SuppressLint;

import com.bratatia.beautyshop.helper.DateUtil;

public class TimeModel {
    private String day;

    private String hour;

    private String minute;

    private String second;

    public String day() {
        return day;
    }

    public String hour() {
        return hour;
    }

    public String minute() {
        return minute;
    }

    public String second() {
        return second;
    }

    /**
     * Compares time with DateUtil.curTime() divided by 1000, in the same units. E.g. 90061 units
     * left gives 01, 01, 01, 01; a time DateUtil.isExpire reports as past gives 00 for all four.
     */
    @SuppressLint("DefaultLocale")
    public static TimeModel leftTime(long time) {
        TimeModel temp = new TimeModel();

        if (DateUtil.isExpire(time)) {
            temp.day = "00";
            temp.hour = "00";
            temp.minute = "00";
            temp.second = "00";
        } else {
            long nowTime = (DateUtil.curTime()) / 1000;
            //时间差
            long x = time - nowTime;
            //天数
            int day = (int) (x / (60 * 60 * 24));
            //小时
            int hour = (int) (x % (60 * 60 * 24)) / (60 * 60);
            //分钟
            int mine = (int) ((x % (60 * 60)) / (60));
            //秒
            int sse = (int) ((x % (60 * 60)) % 60);

            // %02d pads to at least two digits, so 100 or more days prints three.
            temp.day = String.format("%02d", day);
            temp.hour = String.format("%02d",hour);
            temp.minute = String.format("%02d", mine);
            temp.second = String.format("%02d", sse);
        }
        return temp;
    }
}
