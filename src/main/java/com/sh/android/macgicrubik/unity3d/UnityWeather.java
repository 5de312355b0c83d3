/*
 * Extends the state payload with a weather bean and a current-date string.
 */
package com.sh.android.macgicrubik.unity3d;

import com.sh.android.macgicrubik.semantic.beans.WeatherBean;

public class UnityWeather extends UnityState{

	public WeatherBean weatherBean;	
	public String curDate;
	
	public UnityWeather(){
		
	}
	
	/**
	 * Assigns the inherited state field directly, because only the parent's no-argument
	 * constructor runs here.
	 */
	public UnityWeather(WeatherBean bean,String curDate,int state){
		this.weatherBean = bean;
		this.curDate = curDate;
		this.state = state;
	}
}
