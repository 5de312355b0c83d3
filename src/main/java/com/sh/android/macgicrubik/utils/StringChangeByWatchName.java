/*
 * Turns a channel name written with Chinese numerals into the same name with Arabic digits:
 * hyphens are removed, then the numeral between 中央 and 台 is mapped through a fixed lookup.
 */
package com.sh.android.macgicrubik.utils;

public class StringChangeByWatchName {

    /**
     * Exact-match lookup covering 二 through 十五 only. Any other text, including 一, returns null,
     * and the caller then leaves the name unchanged.
     */
    private static String getChineseNameByNum(String str) {
        if (str.equals("二")) {
            return "2";
        } else if (str.equals("三")) {
            return "3";
        } else if (str.equals("四")) {
            return "4";
        } else if (str.equals("五")) {
            return "5";
        } else if (str.equals("六")) {
            return "6";
        } else if (str.equals("七")) {
            return "7";
        } else if (str.equals("八")) {
            return "8";
        } else if (str.equals("九")) {
            return "9";
        } else if (str.equals("十")) {
            return "10";
        } else if (str.equals("十一")) {
            return "11";
        } else if (str.equals("十二")) {
            return "12";
        } else if (str.equals("十三")) {
            return "13";
        } else if (str.equals("十四")) {
            return "14";
        } else if (str.equals("十五")) {
            return "15";
        }
        return null;
    }


    /**
     * 语义化字符串，手表名称
     *  @param str
     * @return
     */
    public static String getSemanticString(String str) {
        // Null is returned as null. Example: 中央-十三台 loses its hyphen, the middle 十三 maps to 13,
        // and the result is 中央13台. If the middle has no mapping, the name is returned with its
        // hyphens removed but otherwise unchanged.
        if (str != null) {
            str = str.replace("-", "");
            if (str.startsWith("中央") && str.endsWith("台")) {
                String sub = str.substring(2, str.length() - 1);//语义化，手表中央发音最后一个字为台
                String numStr = getChineseNameByNum(sub);
                if (numStr != null) {
                    str = "中央" + numStr + "台";
                }
            }
        }
        return str;
    }
}
