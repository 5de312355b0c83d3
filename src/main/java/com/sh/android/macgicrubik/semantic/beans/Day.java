/*
 * Holds one forecast day from a weather reply: text fields plus a nested Weather_Id pair.
 */
package com.sh.android.macgicrubik.semantic.beans;

public class Day {
 public String date;
 public String week;
 public String temperature;
 public String weather;
 public Weather_Id weather_id;
 public String wind;
}
