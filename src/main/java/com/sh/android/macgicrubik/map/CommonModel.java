/*
 * Turns spoken location slots into geocoder queries, one GeoResult per place, kept in list.
 * autoRoute or autoPosition picks the places, and find builds query texts. geocode then looks them
 * up one at a time, with found or failed moving the chain forward on the main looper. done either
 * hands list to the BaseMap or asks the user to choose. Every outcome is reported through
 * MapCallBack with a state code.
 */
package com.sh.android.macgicrubik.map;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dranero.general.utils.BaseLog;
import com.dranero.semantic.beans.keda.KdLocation;
import com.dranero.semantic.beans.slots.KdSlotsMap;
import com.sh.android.macgicrubik.services.SemanticService_not_continue;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图语义处理: finds the places of a spoken route or position (Android's geocoder) and opens the map
 * app on them, or lets the user choose when a place has several matches.
 */
public class CommonModel {

	private static final String TAG = "CommonModel";

	/** openNavigation type: 路线 */
	public static final int TYPE_ROUTE = 1;
	/** openNavigation type: 位置 */
	public static final int TYPE_POSITION = 2;

	/** 地点最多取几个结果 */
	private static final int MAX_RESULTS = 5;
	/** 当前位置 */
	private static final String CURRENT_POI = "CURRENT_POI";
	/**
	 * A city slot equal to CURRENT_CITY adds no city prefix to the query text.
	 */
	private static final String CURRENT_CITY = "CURRENT_CITY";

	/**
	 * 结果: state 0 成功; -1 获取兴趣点失败, -2 网络或定位不可用, -3 语义无法理解, -4 地址太广泛
	 */
	public interface MapCallBack {
		/**
		 * text is the spoken text given to the constructor, handed back unchanged with every
		 * state.
		 */
		void getResult(int state, String text);
	}

	/**
	 * 一个地点的查询结果
	 */
	public static class GeoResult {
		/** 说出的地点 */
		public String address;
		/** 找到的地点, 多于一个时由用户选择 */
		public List<Address> geocodes = new ArrayList<Address>();
	}

	public SemanticService_not_continue activity;
	public BaseMap bm;
	/** 地点: ROUTE 为起点(没有说起点时省略, 从当前位置出发)和终点, POSITION 为一个地点 */
	public List<GeoResult> list = new ArrayList<GeoResult>();
	private KdSlotsMap slots;
	private String text;
	/**
	 * Geocoder answers are posted here, so list updates, the next lookup and the callback run on
	 * the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public CommonModel(SemanticService_not_continue activity, KdSlotsMap slots, BaseMap bm, String text) {
		this.activity = activity;
		this.slots = slots;
		this.bm = bm;
		this.text = text;
	}

	/**
	 * 路线导航
	 */
	public void autoRoute(MapCallBack callBack) {
		// State -3 is returned when there is no destination slot to route to.
		if (slots == null || slots.getEndLoc() == null) {
			callBack.getResult(-3, text);
			return;
		}
		List<KdLocation> places = new ArrayList<KdLocation>();
		KdLocation start = slots.getStartLoc();
		// A start without a POI, or one equal to CURRENT_POI, is left out, so list holds only the
		// end and BaseMap routes from the current position.
		if (start != null && start.getPoi() != null && !CURRENT_POI.equals(start.getPoi())) {
			places.add(start);
		}
		places.add(slots.getEndLoc());
		find(places, TYPE_ROUTE, callBack);
	}

	/**
	 * 地点位置
	 */
	public void autoPosition(MapCallBack callBack) {
		// Prefers the end slot and falls back to the start slot when there is no end.
		KdLocation place = slots == null ? null : (slots.getEndLoc() != null ? slots.getEndLoc() : slots.getStartLoc());
		if (place == null) {
			callBack.getResult(-3, text);
			return;
		}
		List<KdLocation> places = new ArrayList<KdLocation>();
		places.add(place);
		find(places, TYPE_POSITION, callBack);
	}

	private void find(final List<KdLocation> places, final int type, final MapCallBack callBack) {
		// list is cleared on each call; a -4 return below can leave it partly filled.
		list.clear();
		for (KdLocation place : places) {
			String poi = place.getPoi();
			if (poi == null || CURRENT_POI.equals(poi)) {
				// Only a city or province was said.
				callBack.getResult(-4, text);
				return;
			}
			GeoResult result = new GeoResult();
			String city = place.getCity();
			// The query is the city followed by the POI, e.g. city "Shanghai" and poi "Museum"
			// give "ShanghaiMuseum". An unknown or current city gives the POI alone.
			result.address = (city == null || CURRENT_CITY.equals(city) ? "" : city) + poi;
			list.add(result);
		}
		geocode(0, type, callBack);
	}

	/**
	 * Looks the places up one after another, from index on; the answers come back on the main looper.
	 */
	private void geocode(final int index, final int type, final MapCallBack callBack) {
		// All places have been looked up, so the next step chooses between opening the map and
		// asking the user.
		if (index == list.size()) {
			done(type, callBack);
			return;
		}
		final GeoResult result = list.get(index);
		final Geocoder geocoder = new Geocoder(activity);
		// From API 33 the geocoder answers through a listener. Older levels use the blocking call
		// on a new thread.
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocationName(result.address, MAX_RESULTS, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(final List<Address> addresses) {
					found(index, addresses, type, callBack);
				}

				@Override
				public void onError(String errorMessage) {
					failed(errorMessage, callBack);
				}
			});
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						// Both paths end in found or failed, which post to the handler.
						found(index, geocoder.getFromLocationName(result.address, MAX_RESULTS), type, callBack);
					} catch (Exception e) {
						failed(e.toString(), callBack);
					}
				}
			}.start();
		}
	}

	private void found(final int index, final List<Address> addresses, final int type, final MapCallBack callBack) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				GeoResult result = list.get(index);
				// A place with no matches stops the chain with -1, and later places are not looked
				// up.
				if (addresses == null || addresses.isEmpty()) {
					BaseLog.i(TAG, "没有找到地点:" + result.address);
					callBack.getResult(-1, text);
					return;
				}
				result.geocodes.addAll(addresses);
				// Moves to the next place only after this one has matches.
				geocode(index + 1, type, callBack);
			}
		});
	}

	private void failed(final String errorMessage, final MapCallBack callBack) {
		BaseLog.e(TAG, "地点查询失败:" + errorMessage);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.getResult(-2, text);
			}
		});
	}

	private void done(int type, MapCallBack callBack) {
		boolean isOnly = true;
		for (GeoResult result : list) {
			// A place with more than one match sends the choice to the user. Zero matches cannot
			// get this far.
			if (result.geocodes.size() != 1) {
				isOnly = false;
			}
		}
		if (isOnly) {
			bm.openNavigation(activity, type, this);
		} else {
			activity.showSelectDialog(this, type);
		}
		// State 0 is reported whether the map opened or the dialog was shown. A map app that fails
		// to start is only logged in BaseMap.
		callBack.getResult(0, text);
	}
}
