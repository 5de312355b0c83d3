/*
 * Fields for one day's weather: city, date, week, temperature, wind and several lifestyle indexes,
 * plus a nested Weather_Id.
 */
package com.sh.android.macgicrubik.semantic.beans;

/**
 * 今天天气. Every value stays a raw string.
 */
public class Today {
 public String city;
 public String date_y;
 public String week;
 public String temperature;
 public String weather;
 public Weather_Id weather_id;
 public String wind;
 public String dressing_index;
 public String dressing_advice;
 public String uv_index;
 public String comfort_index;
 public String wash_index;
 public String travel_index;
 public String exercise_index;
 public String drying_index;
}
