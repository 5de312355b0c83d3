/*
 * Issues three JSON requests through the shared Volley wrapper: a server-host lookup, a Solr
 * question query and a weather query. The last two cast the Application to TwoMonkeyApplication
 * and append a fixed path to a base URL it returns, so any other Application type throws
 * ClassCastException. Only the host lookup uses a fixed address.
 */
package com.sh.android.macgicrubik.utils;

import android.app.Application;

import com.sh.android.macgicrubik.app.TwoMonkeyApplication;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.beans.WeatherInfo;
import com.sh.android.macgicrubik.beans.solrsearch.QuerySolr;
import com.dranero.general.net.voley.SdkShVolley;
import com.dranero.general.net.voley.ShVolley;

public class ShMrRequest {

	
	public static void getRootUrl(Application application,GetServerUrl serverUrl, ShVolley.IVolleyRequestlistener sListener){
		SdkShVolley.loadDefaultJsonMessage(application, "http://server-directory.example:8080/DDR/serverdistribution/getServerHost.do", serverUrl, sListener);
	}
	
	/**
	 * Appends the Solr path to the Solr root URL held by the application.
	 */
	public static void querySolrResult(Application application, QuerySolr querySolr, ShVolley.IVolleyRequestlistener listener){
		SdkShVolley.loadDefaultJsonMessage(application, 
				((TwoMonkeyApplication)application).getmSolorRootUrl() + "/SolrServer/qa/query", querySolr, listener);
	}
	

	
	/**
	 * Appends the weather path to the request root URL, a different base from the one the Solr
	 * query uses.
	 */
	public static void queryWeatherResult(Application application, WeatherInfo parameter, ShVolley.IVolleyRequestlistener listener){
		SdkShVolley.loadDefaultJsonMessage(application, 
				((TwoMonkeyApplication)application).getmRequestRootUrl() + "/app-restful-api/weather/weather.do", parameter, listener);
	}
	
}
