/*
 * Checks input with whole-string regex matches: user names are 1 to 30 Chinese characters,
 * letters, digits or underscores, and passwords are any 6 to 16 characters.
 */
package com.sh.android.macgicrubik.utils;

public class ShMrTextUtils {


    public static boolean clickUserName(String s){
        String str="[\u4e00-\u9fa5_a-zA-Z0-9_]{1,30}";//注意这里\u4e00-\u9fa5为通配汉字中文   其余的0-9A-Za-z_是数字、英文字母、下划线
         return s.matches(str);
    }

    public static boolean clickPassWord(String s){
            String str="^.{6,16}$";//任意字符，长度6到16位
            return s.matches(str);
    }

}
