package com.sh.android.macgicrubik.beans;

/**
 * 天气请求和返回: the request names the city (null: the city of the caller's IP); the answer carries
 * the weather as JSON text (a WeatherBean).
 */
public class WeatherInfo {
	public String city;
	public String weather;

	public WeatherInfo() {
	}

	public WeatherInfo(String city) {
		this.city = city;
	}
}
