/*
 * Builds, parses and steps calendar dates held as "yyyy-MM-dd" strings, and counts whole days from
 * now to a "yyyy-MM-dd HH:mm:ss" timestamp. The steppers split the string on '-', shift the
 * numbers by hand and rebuild a zero-padded string. For month lengths they ask getEndDayofMonth,
 * formatted by getTimes, so that month ends and leap years come out right. getDayArray walks a
 * range with AddDay1 and, like getWeekDay, compares against GetDate. Methods that parse or format
 * build their own formatter or Calendar, so no state is shared, and they use the default time
 * zone.
 */
package com.obvitix.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class dateUtils {


    /**
     * 计算日期与当前时间的天数差
     *
     * @param source 格式化日期
     * @param other  未使用
     * @return 返回天数,小于0时返回0
     */
    public static String DiffDay(String source, String other) {
        String ret = "0";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = simpleDateFormat.parse(source);
            Date d2 = simpleDateFormat.parse(GetDateNow());
            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            long diffMinutes = diff / (60 * 1000) % 60;
            // Truncating division gives whole days, and a source that GetDateNow's pattern cannot
            // parse gives "0". A source 53 hours ahead is 190,800,000 ms, which divides to 2. Any
            // past source gives zero or a negative, which is reported as "0".
            long diffDays = diff / (24 * 60 * 60 * 1000);
            ret = String.valueOf(diffDays < 0 ? 0 : diffDays);
        } catch (Exception ex) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Zero-pads month and day to two digits but leaves the year as given, e.g. (2024, 3, 7) gives
     * "2024-03-07"; month is 1-based, not a Calendar index.
     */
    public static String DateStr(int year, int month, int date) {
        return (String.valueOf(year + "-")) + (month < 10 ? "0" : "") + String.valueOf(month) + "-" + (date < 10 ? "0" : "") + String.valueOf(date);
    }

    public static String DateStr(String year, String month, String date) {
        int mm = Integer.parseInt(month);
        int dd = Integer.parseInt(date);
        return (String.valueOf(year + "-")) + (mm < 10 ? "0" : "") + String.valueOf(mm) + "-" + (dd < 10 ? "0" : "") + String.valueOf(dd);
    }

    public static String GetDateNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

    public static String GetDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return format.format(curDate);
    }

    /**
     * 将时间转换为时间戳
     *
     * @param s      日期字符串
     * @param format 日期格式
     * @return 秒级时间戳,失败时返回空串
     */
    public static String date2TimeStamp(String s, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(s);
            // Milliseconds are cut to whole seconds, and the parse uses the default time zone, so
            // the same string yields different values in different zones.
            return String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*获取yyyy MM的最后1日*/
    public static Date getEndDayofMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }

    public static String getTimes(Date dt) {
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
        return sdf_date.format(dt);
    }

    public static String SubMonth1(String date) {
        String[] bs = date.split("[-]");
        int year = Integer.parseInt(bs[0]);
        int month = Integer.parseInt(bs[1]);
        int day = Integer.parseInt(bs[2]);

        /*比较当前月最大日*/
        Date maxdt = getEndDayofMonth(year, month);
        String maxdt_string = getTimes(maxdt);
        int maxmonth = Integer.parseInt(maxdt_string.split("[-]")[2]);

        /*跨年处理*/
        if (month == 1) {
            month = 12;
            year = year - 1;
        } else {
            month = month - 1;
        }

        Date maxsubdt = getEndDayofMonth(year, month);
        String maxsubdt_string = getTimes(maxsubdt);
        int maxsubmonth = Integer.parseInt(maxsubdt_string.split("[-]")[2]);


        /*
        当前如果是最后一日则自动最后一日
        */
        if (maxmonth == day || maxsubmonth < day) {
            // A month-end input maps to the previous month-end, and a day the previous month lacks
            // is clamped: "2024-03-31" gives "2024-02-29", "2024-04-30" gives "2024-03-31", and
            // "2024-03-15" gives "2024-02-15".
            day = maxsubmonth;
        }


        return (String.valueOf(year + "-")) +
                (month < 10 ? "0" : "") + String.valueOf(month) + "-" +
                (day < 10 ? "0" : "") + String.valueOf(day);
    }

    public static String AddMonth1(String date) {
        String[] bs = date.split("[-]");
        int year = Integer.parseInt(bs[0]);
        int month = Integer.parseInt(bs[1]);
        int day = Integer.parseInt(bs[2]);

        /*比较当前月最大日*/
        Date maxdt = getEndDayofMonth(year, month);
        String maxdt_string = getTimes(maxdt);
        int maxmonth = Integer.parseInt(maxdt_string.split("[-]")[2]);

        /*跨年处理*/
        if (month == 12) {
            month = 1;
            year = year + 1;
        } else {
            month = month + 1;
        }

        Date maxadddt = getEndDayofMonth(year, month);
        String maxadddt_string = getTimes(maxadddt);
        int maxaddmonth = Integer.parseInt(maxadddt_string.split("[-]")[2]);

        if (maxmonth == day || maxaddmonth < day) {
            // Same month-end and clamping rule as SubMonth1, one month forward: "2024-01-31" gives
            // "2024-02-29", "2024-02-29" gives "2024-03-31", and "2023-01-29" gives "2023-02-28".
            day = maxaddmonth;
        }

        return (String.valueOf(year + "-")) + (month < 10 ? "0" : "") + String.valueOf(month) + "-" + (day < 10 ? "0" : "") + String.valueOf(day);
    }

    public static String SubDay1(String date) {
        String[] bs = date.split("[-]");
        int year = Integer.parseInt(bs[0]);
        int month = Integer.parseInt(bs[1]);
        int day = Integer.parseInt(bs[2]);

        // On the first of a month the result is the previous month's last day straight from
        // getEndDayofMonth, e.g. "2024-03-01" gives "2024-02-29" and "2024-01-01" gives
        // "2023-12-31". Otherwise only the day is decremented.
        if (day == 1) {
            if (month == 1) {
                month = 12;
                year = year - 1;
            } else {
                month = month - 1;
            }

            Date maxsubdt = getEndDayofMonth(year, month);

            return getTimes(maxsubdt);
        } else {
            day = day - 1;

            return (String.valueOf(year + "-")) + (month < 10 ? "0" : "") + String.valueOf(month) + "-" + (day < 10 ? "0" : "") + String.valueOf(day);
        }

    }

    public static String AddDay1(String date) {
        String[] bs = date.split("[-]");
        int year = Integer.parseInt(bs[0]);
        int month = Integer.parseInt(bs[1]);
        int day = Integer.parseInt(bs[2]);

        /*比较当前月最大日*/
        Date maxdt = getEndDayofMonth(year, month);
        String maxdt_string = getTimes(maxdt);
        int maxmonth = Integer.parseInt(maxdt_string.split("[-]")[2]);

        // At the month's last day the date rolls to the first of the next month, e.g. "2024-02-29"
        // gives "2024-03-01" and "2023-12-31" gives "2024-01-01".
        if (day == maxmonth) {
            if (month == 12) {
                month = 1;
                year = year + 1;
            } else {
                month = month + 1;
            }

            day = 1;
        } else {
            day = day + 1;
        }

        return (String.valueOf(year + "-")) + (month < 10 ? "0" : "") + String.valueOf(month) + "-" + (day < 10 ? "0" : "") + String.valueOf(day);
    }


    public static List<String> getDayArray(String stday, String enday) {
        String currentday = GetDate();
        // Dropping the dashes turns a padded date into a number whose order is date order, e.g.
        // "2024-03-05" becomes 20240305; this needs four-digit years and two-digit months and
        // days. If stday is after enday the list is empty.
        long s = Long.parseLong(stday.replace("-", ""));
        long e = Long.parseLong(enday.replace("-", ""));
        List<String> list = new ArrayList<String>();
        while (s <= e) {
            list.add(stday);
            // The break comes after the add, so today is the last entry and days after it are left
            // out.
            if (stday.equals(currentday)) {
                break;
            }
            stday = AddDay1(stday);
            s = Long.parseLong(stday.replace("-", ""));
        }
        return list;
    }

    public static String getWeekDay(String date, boolean returnToday) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        if (returnToday) {
            String today = GetDate();
            if (date.equals(today)) {
                return "今天";
            }
        }

        try {
            cal.setTime(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // weekDays, which starts at Sunday; after a parse failure cal still holds the current
        // moment.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }


}
