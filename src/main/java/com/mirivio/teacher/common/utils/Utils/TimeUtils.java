/*
 * Converts between millisecond timestamps and display strings. Three static formatters render a
 * time in fixed patterns, and timeToMillisecond parses a compact yyyyMMddHHmmss string back. The
 * private getCreateTime turns a past timestamp into a relative "ago" text, and for times 30 days
 * or more back it uses the full date and minute instead. Each call makes a new SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.mirivio.teacher.common.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳转换
 */
public class TimeUtils {

    /**
     * Overwritten by every getCreateTime call, because the ranges below cover every lTime. A
     * future createTime gives a negative lTime, which falls into the seconds branch.
     */
    private String timeStr = "";

    // 传入时间 //毫秒数
    private String getCreateTime(long createTime) {

        long now = System.currentTimeMillis(); // 获取当前时间时间戳
        // For example, elapsedMillis = 5,400,000 ms gives lTime 5400, which is past the hour bound, so the
        // result is "1小时前". Whole units are truncated.
        long elapsedMillis = now - createTime;
        long lTime = elapsedMillis / 1000;// 把毫秒换算成秒          //秒数
        long min = 60;    // 60秒 一分钟
        long hour = 3600; // 60 * 60
        long day = 86400; // 60 * 60 * 24

        if (lTime < min) {
            timeStr = lTime + "秒前";
        } else if (lTime >= min && hour > lTime) {
            // Minutes, hours and days are taken from elapsedMillis and truncated, so 119,000 ms
            // reads as 1 minute.
            timeStr = elapsedMillis / 60 / 1000 + "分钟前";
        } else if (lTime >= hour && lTime < day) {
            timeStr = elapsedMillis / 60 / 60 / 1000 + "小时前";
        } else if (lTime / 60 / 60 >= 24 && lTime / 60 / 60 < 24 * 30) {
            timeStr = elapsedMillis / 24 / 60 / 60 / 1000 + "天前";
        } else if (lTime / 60 / 60 / 24 >= 30) {
            timeStr = timeToYearMouthDayHourMinute(createTime);
        }
        return timeStr;
    }

    /**
     * 毫秒格式化成时间
     */
    public static String timeToYearMouthDay(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * 毫秒格式化成时间
     */
    public static String timeToYearMouthDayHourMinute(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return formatter.format(date);
    }
    /**
     * 毫秒格式化成时间
     */
    public static String timeToYearMouthDay1(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * 时间字符串(yyyyMMddHHmmss)转换成毫秒，解析失败返回-1
     */
    public static long timeToMillisecond(String time) {
        long millis;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdr.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            // -1 stands for a string that doesn't parse, so callers have to test for it.
            millis = -1;
            e.printStackTrace();
        }
        return millis;
    }
}
