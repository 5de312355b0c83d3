/*
 * Holds live weather conditions as strings taken straight from the reply, for example temp "20" in
 * Celsius and humidity "43%" with its percent sign. Callers must parse these strings before doing
 * any arithmetic.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class Sk {
// "sk":{//实况天气
     //"temp":"20",//摄氏度
     //"wind_direction":"西南风转西风",//风向
     //"wind_strength":"微风级",//风力级别
     //"humidity":"43%",//湿度
     //"time":"13:58"//更新时间
 public String temp ;
 public String wind_direction;
 public String wind_strength;
 public String humidity ;
 public String time;
}
