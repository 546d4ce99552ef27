/*
 * Static helpers that parse and format clock times and dates with SimpleDateFormat, and read the
 * current date from Calendar and System.currentTimeMillis. Each call builds its own formatter, so
 * no state is shared between methods. Time-only strings use the 12-hour "h:mm" pattern with no
 * AM/PM marker, while full dates use "yyyy-MM-dd" plus a 24-hour time. On bad input the
 * millisecond converters return -1, stringToDate throws ParseException, and timeCompare returns
 * false.
 */
package com.cyvefen.miyareservation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    /**
     * 将时分转换成毫秒
     */
    public static Long timeStrToMillis(String time) {
        // With only hour and minute given, the parsed Date falls on the epoch day in the default
        // time zone. The result is therefore an offset for comparing times of day, not an absolute
        // instant. Any exception, including null or unparsable input, yields -1.
        SimpleDateFormat format = new SimpleDateFormat("h:mm");
        Long mTime = null;
        try {
            Date date = format.parse(time);
            mTime = date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            mTime = -1L;
        }
        return mTime;
    }

    /**
     * 将年月日时分转换成毫秒
     */
    public static Long dateStrToMillis(String time) {
        // "H" is the 24-hour clock, so "2024-05-01 14:30" keeps its afternoon hour. On failure
        // this returns -1, the same as timeStrToMillis.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm");
        Long mTime = null;
        try {
            Date date = format.parse(time);
            mTime = date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            mTime = -1L;
        }
        return mTime;
    }

    /**
     * 获取上午还是下午
     */
    public static String getMorning(String time) {
        String halfDay;
        // The input must be at least 7 characters long, or substring throws
        // StringIndexOutOfBoundsException. The hour, one or two digits, starts at index 4 and ends at a colon.
        // Any key that matches no case falls back to 下午.
        switch (time.substring(4, 7).split(":")[0]) {
            // Keys 9 through 12 count as morning, while 1 through 8 and any other key, such as
            // "13" or "0", give afternoon. For example, "10:" splits to "10" and "9:3" splits to
            // "9", and both give 上午.
            case "11":
            case "12":
            case "10":
            case "9":
                halfDay = "上午";
                break;
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
                halfDay = "下午";
                break;
            default:
                halfDay = "下午";
                break;
        }
        return halfDay;
    }


    /**
     * 将毫秒转为日期
     */
    public static String getTimeFromMillisecond(Long millisecond) {
        // The "h" pattern prints a 12-hour hour with no marker, so 14:05 local time prints as
        // "2:05", the same form timeStrToMillis parses.
        SimpleDateFormat format = new SimpleDateFormat("h:mm");
        Date mDate = new Date(millisecond);
        return format.format(mDate);
    }


    /**
     * 获取当前年
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }


    /**
     * 获取当前月
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so this returns 0 for January through 11 for December,
        // unlike getCurrentDay, which starts at 1.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取当前日
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 获取明天的日期
     */
    public static String getTomorrowToDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int. It is added to the
        // current time before formatting as yyyy-MM-dd.
        Date date = new Date(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
        return format.format(date);
    }


    /**
     * 获取今天的日期
     */
    public static String getCurrentToDay() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 获取当前时间
     */
    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("h:mm");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 获取24小时格式的当前小时
     */
    public static String getCurrentHour24() {
        // The "H" pattern gives the hour 0 to 23 with no leading zero, such as "9" or "21", and
        // isDaytime parses this string.
        SimpleDateFormat format = new SimpleDateFormat("H");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    /**
     * 获取12小时格式的当前小时
     */
    public static String getCurrentHour() {
        // The "h" pattern gives 1 to 12, so 13:00 and 1:00 both yield "1".
        SimpleDateFormat format = new SimpleDateFormat("h");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }


    /**
     * 获取星期几
     */
    public static String getCurrentToWeek() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 日 and the
        // result reads 星期日. getTomorrowToWeek and date2Week use the same table.
        String week_index = String.valueOf(instance.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(week_index)) {
            week_index = "日";
        } else if ("2".equals(week_index)) {
            week_index = "一";
        } else if ("3".equals(week_index)) {
            week_index = "二";
        } else if ("4".equals(week_index)) {
            week_index = "三";
        } else if ("5".equals(week_index)) {
            week_index = "四";
        } else if ("6".equals(week_index)) {
            week_index = "五";
        } else if ("7".equals(week_index)) {
            week_index = "六";
        }
        return "星期" + week_index;
    }


    /**
     * 获取明天星期几
     */
    public static String getTomorrowToWeek() {
        Calendar instance = Calendar.getInstance();
        // Tomorrow is found by adding 86,400,000 ms to now, as getTomorrowToDay does, before the
        // weekday lookup.
        instance.setTime(new Date(System.currentTimeMillis() + (1000 * 60 * 60 * 24)));
        String week_index = String.valueOf(instance.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(week_index)) {
            week_index = "日";
        } else if ("2".equals(week_index)) {
            week_index = "一";
        } else if ("3".equals(week_index)) {
            week_index = "二";
        } else if ("4".equals(week_index)) {
            week_index = "三";
        } else if ("5".equals(week_index)) {
            week_index = "四";
        } else if ("6".equals(week_index)) {
            week_index = "五";
        } else if ("7".equals(week_index)) {
            week_index = "六";
        }
        return "星期" + week_index;
    }

    /**
     * 将指定日期转化为String
     */
    public static String date2Day(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 获取指定日期是星期几
     */
    public static String date2Week(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // The weekday comes from the given date rather than the clock, using the same 1-to-7
        // mapping.
        String week_index = String.valueOf(instance.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(week_index)) {
            week_index = "日";
        } else if ("2".equals(week_index)) {
            week_index = "一";
        } else if ("3".equals(week_index)) {
            week_index = "二";
        } else if ("4".equals(week_index)) {
            week_index = "三";
        } else if ("5".equals(week_index)) {
            week_index = "四";
        } else if ("6".equals(week_index)) {
            week_index = "五";
        } else if ("7".equals(week_index)) {
            week_index = "六";
        }
        return "星期" + week_index;
    }


    /**
     * 将String转化为Date
     */
    public static Date stringToDate(String time) throws ParseException {
        // Unlike dateStrToMillis, this throws ParseException on bad input. Parsing is lenient, so
        // "2024-13-01 9:00" rolls over to January of the next year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm");
        return format.parse(time);
    }


    /**
     * 两个时间点比较
     * 后者小于等于前者返回true；反之false
     */
    public static boolean timeCompare(String time1, String time2) {
        //如果想比较日期则写成"yyyy-MM-dd"就可以了
        //将字符串形式的时间转化为Date类型的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// HH:24时制时间
        try {
            // Both strings must use "yyyy-MM-dd HH:mm". On the same day, time1 at 09:00 with time2
            // at 08:30 gives true, equal times also give true, and time2 at 09:30 gives false.
            Date dateTime1 = sdf.parse(time1);
            Date dateTime2 = sdf.parse(time2);
            //Date类的一个方法，如果a晚于b返回true，否则返回false
            return !dateTime2.after(dateTime1);
        } catch (Exception e) {
        }
        // This line is reached only when a parse throws, so malformed or null input returns false.
        return false;
    }


    public static boolean isDaytime(){
        String hour = getCurrentHour24();
        int mHour = Integer.valueOf(hour);
        // Daytime is hours 9 through 20 inclusive. Hour 20 gives true, hours 21 through 23 fail
        // this test, and hours 0 through 8 fail the next one.
        if (mHour>20 && mHour<24){
            return false;
        }
        if (mHour<9){
            return false;
        }
        return true;
    }
}
