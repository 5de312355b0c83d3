package com.sh.android.macgicrubik.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;

import com.sh.android.macgicrubik.services.SemanticService_not_continue;

/**
 * 百度地图 (com.baidu.*), opened through its baidumap:// links
 */
public class BaiduMap2 extends BaseMap {

	public BaiduMap2(SemanticService_not_continue activity) {
		super(activity);
	}

	@Override
	protected Intent getRouteIntent(Context context, Address start, Address end) {
		StringBuilder sb = new StringBuilder("baidumap://map/direction?");
		// A null start leaves out origin, so the route begins at the user's current position.
		if (start != null) {
			sb.append("origin=").append(location(start)).append("&");
		}
		sb.append("destination=").append(location(end)).append("&mode=driving&coord_type=wgs84&src=")
				.append(context.getPackageName());
		return new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
	}

	@Override
	protected Intent getPositionIntent(Context context, Address place) {
		String uri = "baidumap://map/marker?location=" + place.getLatitude() + "," + place.getLongitude() + "&title="
				+ Uri.encode(getName(place)) + "&content=" + Uri.encode(getName(place)) + "&coord_type=wgs84&src="
				+ context.getPackageName();
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	/**
	 * Formats a place as latlng:lat,lng|name:encodedName, for example latlng:31.2,121.5|name:
	 * followed by the encoded name, for both origin and destination.
	 */
	private static String location(Address address) {
		return "latlng:" + address.getLatitude() + "," + address.getLongitude() + "|name:" + Uri.encode(getName(address));
	}
}
