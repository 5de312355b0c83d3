/*
 * Parses fixed-position yyyyMMddHHmmss strings into int fields through subStrToInt. Those fields
 * either shift the date by days through a Calendar or become a Chinese display string. Both public
 * methods require at least 14 digit characters.
 */
package com.sh.android.macgicrubik.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间操作类
 * 主要 通时间字符串处理为显示信息 与 通过时间字符串, 进行时间移动
 */
public class ShMrTimeutils {

//----------------------时间格式转换为中文字符串----------------------------------//

    /**
     * 字符串转换为整数
     * 
     * @param strTime  主值
     * @param beginIndex 开始的下标(string.IndexOf()等..函数的返回值和这里的beginIndex是对应的,表示从这个位置开始
     * @param endIndex 结束的下标 (表示截止到这个数,但是不包括这个数本身)
     * @return
     */
    public static int subStrToInt( String strTime, int beginIndex, int endIndex)
    {
        // Throws NumberFormatException if the slice is not digits, and
        // StringIndexOutOfBoundsException if the string is shorter than endIndex.
        String substring = strTime.substring(beginIndex, endIndex);
        int intValue = Integer.valueOf(substring);
        return intValue;
    }

    /**
     * 以天为单位,改变时间
     * @param moveDay  修改的天数
     * @param oldTime  当前时间,需要是20170218242424 类型格式的字符串
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String changeDateByDay(String oldTime,int moveDay)
    {
        // getInstance starts from the current time, and set below leaves the millisecond field
        // unchanged. The format drops milliseconds, so this does not change the output.
        Calendar calendar = Calendar.getInstance();

        int strYear = ShMrTimeutils.subStrToInt(oldTime,0,4);
        int strMonth = ShMrTimeutils.subStrToInt(oldTime,4,6) - 1; //设置月份的属性时,由于月份是从0到11,所以需要-1
        int strDay = ShMrTimeutils.subStrToInt(oldTime,6,8);

        int strHour = ShMrTimeutils.subStrToInt(oldTime,8,10);
        int strMinute = ShMrTimeutils.subStrToInt(oldTime,10,12);

        int strSecond = ShMrTimeutils.subStrToInt(oldTime,12,14);




        calendar.set(strYear, strMonth, strDay , strHour , strMinute , strSecond);
        //注意: 只需要设置参数,就可以完成日期算术运算,不需要处理各种边界
        int orignDay = calendar.get(Calendar.DAY_OF_MONTH);	//原来的天值
        orignDay += moveDay;									//修改后的天值
        // The default lenient Calendar normalizes an out-of-range day. For example, 20170228120000
        // moved by 1 gives day 29, which rolls over to 20170301120000. A negative moveDay rolls
        // back into earlier months the same way.
        calendar.set(Calendar.DAY_OF_MONTH, orignDay);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//设置时间格式
        Date date = calendar.getTime();

        String strTime = sdf.format(date);

        return strTime;
    }

    /**
     * 根据时间字符串获得显示字符串,用于显示
     * @param longTime
     * @return
     */
    public static String getStringByTime(String longTime)
    {
        // The month is used as written, without the -1 needed for Calendar. Leading zeros
        // disappear because the fields are ints.
        int strYear = ShMrTimeutils.subStrToInt(longTime,0,4);
        int strMonth = ShMrTimeutils.subStrToInt(longTime,4,6);
        int strDay = ShMrTimeutils.subStrToInt(longTime,6,8);
        int strHour = ShMrTimeutils.subStrToInt(longTime,8,10);

        int strMinute = ShMrTimeutils.subStrToInt(longTime,10,12);
        int strSecond = ShMrTimeutils.subStrToInt(longTime,12,14);

        StringBuffer sb = new StringBuffer();

        sb.append(strYear + "年");
        sb.append(strMonth + "月");
        sb.append(strDay + "日");
        sb.append(strHour + "时");

        // The hour is always shown, but minutes and seconds only when above zero. For example,
        // 20170218090500 gives 2017年2月18日9时5分, and 20170218090005 gives 2017年2月18日9时5秒.
        if(strMinute>0)
            sb.append(strMinute + "分");
        if(strSecond>0)
            sb.append(strSecond + "秒");

        return sb.toString();
    }
}
