/*
 * Turns a parsed weather request into a weather lookup on the activity, choosing the place from
 * the slots. The city slot wins; without it the area and then the province are tried, and the city
 * value CURRENT_CITY asks for a lookup by IP instead. The boolean goes back through doSomeThing
 * and is false only when no place at all was given.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.annotation.SuppressLint;

import com.sh.android.macgicrubik.beans.WeatherInfo;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsWeather;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Weather extends BaseSemanticService {

	public static boolean isThisService(String text){
		return "weather".equals(text);
	}
	
	@Override
	public boolean doSomeThing(SHSemanticResult semanticResult, List<String> words, boolean islocalParse) {
		boolean result = doSomeThingWeatherByok(semanticResult.getUnderstand());
		return result;
	}
	
	@SuppressLint("DefaultLocale")
	private boolean doSomeThingWeatherByok(KdUnderstand stand){
		boolean isNeed = true;
		KdSlotsWeather slotsWeather = (KdSlotsWeather) (stand.getSemantic().getSlots());
		String datetime = slotsWeather.getDatetime().getDate();
		String addrr = slotsWeather.getLocation().getCity();
		if("CURRENT_CITY".equals(addrr)){
			activity.getWeatherInfoByIp(stand.getText(), null, datetime, true, 1);
		}else if(addrr==null){
			addrr = slotsWeather.getLocation().getAreaAddr();
			if(addrr==null){
				addrr = slotsWeather.getLocation().getProvinceAddr();
				if(addrr==null){
					activity.speakFo_Kd(stand.getText(), "您说的城市名称比较模糊，请您在说一次。", true);
					isNeed = false;
				}else{
					// A province name alone starts no lookup; the user is only asked for a city or
					// county, and the method still returns true.
					activity.speakFo_Kd(stand.getText(), addrr+"为省级地名，请您说一个市级或县级地名。", false);
				}
			}else{
				// Names are URL-encoded as UTF-8 before the lookup, so 北京 becomes
				// %E5%8C%97%E4%BA%AC; if encoding throws, the raw name is sent.
				try {
					addrr = URLEncoder.encode(addrr, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				getWeatherInfoByCity(stand.getText(), addrr, datetime, 1);
			}
		}else{
			try {
				addrr = URLEncoder.encode(addrr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			getWeatherInfoByCity(stand.getText(), addrr, datetime, 1);
		}
		return isNeed;
	}
	
	/**
	 * Wraps the already encoded city in a WeatherInfo and passes it, with the date and type, to
	 * the activity.
	 */
	private void getWeatherInfoByCity(String text, String city, String datetime, int type){
		WeatherInfo info = new WeatherInfo(city);
		activity.getWeatherInfoToServer(text, info, datetime, true, type);
	}
}
