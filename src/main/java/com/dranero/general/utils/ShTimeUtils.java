/*
 * Converts between compact yyyyMMddHHmmss stamps, epoch milliseconds and display strings, and
 * computes randomized scheduling times. The formatters are static and shared with no locking, and
 * several are used in both GMT and the device zone, so each method sets the zone it needs on a
 * formatter right before parsing or formatting. GMT stamps are the stored form, and the greenwich
 * and local methods convert between that form and device-local text. Day and month offsets go
 * through a lenient Calendar, so out-of-range fields roll into the next or previous month or year.
 */
package com.dranero.general.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

/**
 * 时间转换工具类
 */
@SuppressLint("SimpleDateFormat")
public class ShTimeUtils {

    /**
     * Public and shared: its zone is whatever the last call set, so outside callers must set a
     * zone before using it.
     */
    public static final SimpleDateFormat SDF_DEFAULT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * The zeros are literal digits, not pattern letters, so the output is the date followed by
     * 000000, the start of that day.
     */
    private static final SimpleDateFormat SDF_DEFAULT_DAY = new SimpleDateFormat("yyyyMMdd000000");

    /**
     * Day and time are literal zeros, giving the start of the month.
     */
    private static final SimpleDateFormat SDF_DEFAULT_MONTH = new SimpleDateFormat("yyyyMM00000000");
    
    private static final SimpleDateFormat SDF_TIME = new SimpleDateFormat("yyyy/MM/dd");
    
    private static final SimpleDateFormat SDF_DAY = new SimpleDateFormat("yyyy/MM/dd EEE");

    private static final SimpleDateFormat SDF_FARMAT_1 = new SimpleDateFormat("d日 HH:mm:ss");

    private static final SimpleDateFormat SDF_FARMAT_2 = new SimpleDateFormat("yyyy/MM/dd EEE HH:mm");

    private static final SimpleDateFormat SDF_MSG_DELAY_ID = new SimpleDateFormat("HHmmssSSS");

    public static final TimeZone TIME_ZONE_GMT = TimeZone.getTimeZone("GMT+0");

    public static final TimeZone TIME_ZONE_DEFAULT = TimeZone.getDefault();

    /**
     * 获取标准格林尼治时间串
     * 
     * @return
     */
    public static String getDefaultTimeString() {
        SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
        return SDF_DEFAULT.format(new Date());
    }

    /**
     * 返回默认时区时间
     * 
     * @return
     */
    public static String getDefaultTimeStringDefault() {
        SDF_DEFAULT.setTimeZone(TIME_ZONE_DEFAULT);
        return SDF_DEFAULT.format(new Date());
    }

    public static String getDefaultTimeString(long time) {
        SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
        return SDF_DEFAULT.format(new Date(time));
    }

    public static String getDefaultDayString(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so day 30 plus 5 in a 31-day month becomes day 4 of the next month;
        // the sum is taken in the device zone but printed in GMT, so near midnight the printed
        // date can differ from the local one.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        SDF_DEFAULT_DAY.setTimeZone(TIME_ZONE_GMT);
        return SDF_DEFAULT_DAY.format(calendar.getTime());
    }
    
    public static String getDayTimeString() {
    	SDF_DAY.setTimeZone(TIME_ZONE_DEFAULT);
    	return SDF_DAY.format(new Date());
    }
    
    public static String getDayTimeString(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + day);
        SDF_DAY.setTimeZone(TIME_ZONE_DEFAULT);
        return SDF_DAY.format(calendar.getTime());
    }
    
    public static String getTitleTimeString() {
    	SDF_TIME.setTimeZone(TIME_ZONE_DEFAULT);
    	return SDF_TIME.format(new Date());
    }

    public static String getMonth(int month) {

        Calendar cal = Calendar.getInstance();
        // Day of month is kept, so from day 31 an offset that lands on a 30-day month overflows
        // into the month after it.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + month);

        SDF_DEFAULT_MONTH.setTimeZone(TIME_ZONE_GMT);
        return SDF_DEFAULT_MONTH.format(cal.getTime());
    }

    public static String getDay(int day) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + day);

        SDF_DEFAULT_DAY.setTimeZone(TIME_ZONE_GMT);
        return SDF_DEFAULT_DAY.format(cal.getTime());
    }

    /**
     * Returns max minus min in milliseconds; a parse failure leaves 0 and a negative gap is
     * clamped to 0, e.g. stamps 90 seconds apart give 90000.
     */
    public static long getTime(String maxStrTime, String minStrTime) {

        SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);

        long time = 0;
        try {

            Date maxTime = SDF_DEFAULT.parse(maxStrTime);
            Date minTime = SDF_DEFAULT.parse(minStrTime);
            time = maxTime.getTime() - minTime.getTime();
        } catch (ParseException e) {

            e.printStackTrace();
        }

        if (time < 0) {
            time = 0;
        }
        return time;
    }

    public static long getLongTime(String gtmStr) {

        SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);

        Date maxTime;
        try {

            // Reads the stamp as GMT; input that cannot be parsed returns 0 instead of throwing.
            maxTime = SDF_DEFAULT.parse(gtmStr);
        } catch (ParseException e) {

            e.printStackTrace();
            return 0;
        }
        return maxTime.getTime();
    }

    public static long getLongTimeDefault(String gtmStr) {

        // Same parse as getLongTime, but the stamp is read as device-local time.
        SDF_DEFAULT.setTimeZone(TIME_ZONE_DEFAULT);

        Date maxTime;
        try {

            maxTime = SDF_DEFAULT.parse(gtmStr);
        } catch (ParseException e) {

            e.printStackTrace();
            return 0;
        }
        return maxTime.getTime();
    }

    /**
     * 时间工具
     */
    @SuppressLint("DefaultLocale")
    public static String getTime(long timeLength) {
        String day = "";

        // Splits the milliseconds into days, hours, minutes and seconds, with days shown only from
        // 24 hours on, e.g. 90061000 gives 1天 01:01:01 and 3661000 gives 01:01:01.
        int seconds = (int) (timeLength / 1000) % 60;
        int mini = (int) (timeLength / (1000 * 60)) % 60;
        int hour = (int) (timeLength / (1000 * 3600)) % 24;
        if (timeLength >= 1000 * 60 * 60 * 24) {
            int days = (int) (timeLength / (1000 * 60 * 60 * 24));
            day = days + "天 ";
        }
        return String.format("%s%02d:%02d:%02d", day, hour, mini, seconds);
    }

    /**
     * 输出格式 *分
     */
    @SuppressLint("DefaultLocale")
    public static String getTimeFarmat2(long timeLength) {
        String s;
        // Any duration under one minute returns "< 1"; longer ones return whole minutes rounded
        // up, e.g. 90000 ms is 1.5 minutes and gives "2", while 120000 also gives "2".
        if (timeLength < 60 * 1000) {
            float seconds = timeLength / 1000;
            int intSeconds = (int) seconds;
            if (seconds > intSeconds)
                intSeconds++;
            s = "< 1";
        } else {
            float mini = timeLength / (60 * 1000f);
            int intmini = (int) mini;
            if (mini > intmini)
                intmini++;
            s = intmini + "";
        }
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static String greenwichToLocalTimeOtherFarmat1(String strTime) {
        try {

            // Parses as GMT, then formats in the device zone; on a parse failure the input string
            // is returned unchanged.
            SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
            Date date = SDF_DEFAULT.parse(strTime);

            SDF_FARMAT_1.setTimeZone(TIME_ZONE_DEFAULT);
            strTime = SDF_FARMAT_1.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return strTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String greenwichToLocalTimeOtherFarmat2(String strTime) {
        try {

            SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
            Date date = SDF_DEFAULT.parse(strTime);

            // Like the format-1 variant, but prints year, month, day and the default locale's
            // weekday name, and drops seconds.
            SDF_FARMAT_2.setTimeZone(TIME_ZONE_DEFAULT);
            strTime = SDF_FARMAT_2.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return strTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String greenwichToLocalTime(String strTime) {
        try {

            SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
            Date date = SDF_DEFAULT.parse(strTime);

            SDF_DEFAULT.setTimeZone(TIME_ZONE_DEFAULT);
            strTime = SDF_DEFAULT.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return strTime;
    }

    @SuppressLint("SimpleDateFormat")
    public static String localTimeToGreenwich(String strTime) {
        try {

            // Reverse of greenwichToLocalTime: the stamp is read as device-local and written out
            // as GMT.
            SDF_DEFAULT.setTimeZone(TIME_ZONE_DEFAULT);
            Date date = SDF_DEFAULT.parse(strTime);

            SDF_DEFAULT.setTimeZone(TIME_ZONE_GMT);
            strTime = SDF_DEFAULT.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return strTime;
    }

    /**
     * 初始化日期
     */
    public static String[] initString2() {
        Calendar cal = Calendar.getInstance();
        int oneMonth = cal.get(Calendar.MONTH) + 1;
        int oneDay = cal.get(Calendar.DATE);
        // Moving to day 1 before stepping back a month stops day 31 from rolling forward when the
        // earlier month is shorter.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // From January the MONTH field becomes -1, which the lenient Calendar reads as December of
        // the previous year; Calendar months are zero-based, hence the +1 on each label.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        int twoMonth = cal.get(Calendar.MONTH) + 1;
        int twoDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        int threeMonth = cal.get(Calendar.MONTH) + 1;
        int threeDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Sized for two full previous months plus the current month up to today, e.g. on the 5th
        // with 31- and 30-day months before it the array holds 66 labels, the last being 今天.
        String[] strArr = new String[oneDay + twoDay + threeDay];

        for (int i = 1; i <= threeDay; i++) {
            strArr[i - 1] = threeMonth + "" + "/" + "" + i;
        }
        for (int i = 1; i <= twoDay; i++) {
            strArr[i - 1 + threeDay] = twoMonth + "" + "/" + "" + i;
        }
        for (int i = 1; i <= oneDay; i++) {
            if (i == oneDay) {
                strArr[i - 1 + threeDay + twoDay] = "今天";
            } else {
                strArr[i - 1 + threeDay + twoDay] = oneMonth + "" + "/" + "" + i;
            }
        }
        return strArr;
    }

    public long getNextExecuteTime() {
        Random random = new Random();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        // Picks tomorrow at a random moment from 00:00:00 to 06:59:59; 0x3c is 60, so the minute
        // and the second each range from 0 to 59, while milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, random.nextInt(7));
        calendar.set(Calendar.MINUTE, random.nextInt(0x3c));
        calendar.set(Calendar.SECOND, random.nextInt(0x3c));
        return calendar.getTimeInMillis();
    }

    public long getNextUpdateWeatherExecuteTime() {
        Random random = new Random();
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // From 12:00 on, the next run is tomorrow during hour 7; before noon it is today during
        // hour 12, with a random minute and second in both cases.
        if (hour > 11) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 7);
            calendar.set(Calendar.MINUTE, random.nextInt(0x3c));
            calendar.set(Calendar.SECOND, random.nextInt(0x3c));
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, random.nextInt(0x3c));
            calendar.set(Calendar.SECOND, random.nextInt(0x3c));
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 比较当前本地时间是否晚于给定的时间
     * 
     * @param localStr
     * @return
     */
    public static boolean isLocalOutOfDate(String localStr) {
        boolean outOfDate = false;

        SDF_DEFAULT.setTimeZone(TIME_ZONE_DEFAULT);

        try {
            long compareTime = SDF_DEFAULT.parse(localStr).getTime();
            long currentTime = new Date().getTime();
            // True when the local stamp is now or earlier; a parse failure leaves false.
            if (compareTime <= currentTime) {
                outOfDate = true;
            }

        } catch (ParseException e) {

            e.printStackTrace();
        }
        return outOfDate;
    }

    /**
     * 获取消息id
     */
    public static String getDelayMsgId() {
        // Formats in the default zone the formatter was created with, and calls in the same
        // millisecond get equal ids, which repeat every day.
        return SDF_MSG_DELAY_ID.format(new Date());
    }
}
