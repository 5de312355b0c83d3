package com.sh.android.macgicrubik.semantic.beans;

/**
 * The codes stay strings so that leading zeros, as in "00", are kept.
 */
public class Weather_Id {
//"weather_id": {//天气描述相关ID
    //"fa": "00",
    //"fb": "09"
 public String fa;
 public String fb;
}
