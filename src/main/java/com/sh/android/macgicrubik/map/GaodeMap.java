package com.sh.android.macgicrubik.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;

import com.sh.android.macgicrubik.services.SemanticService_not_continue;

/**
 * 高德地图 (com.autonavi.*), opened through its androidamap:// links
 */
public class GaodeMap extends BaseMap {

	public GaodeMap(SemanticService_not_continue activity) {
		super(activity);
	}

	@Override
	protected Intent getRouteIntent(Context context, Address start, Address end) {
		StringBuilder sb = new StringBuilder("androidamap://route?sourceApplication=").append(context.getPackageName());
		// Without a start, slat, slon and sname are left out and the route begins at the current
		// position.
		if (start != null) {
			sb.append("&slat=").append(start.getLatitude()).append("&slon=").append(start.getLongitude())
					.append("&sname=").append(Uri.encode(getName(start)));
		}
		sb.append("&dlat=").append(end.getLatitude()).append("&dlon=").append(end.getLongitude())
				.append("&dname=").append(Uri.encode(getName(end)));
		// dev=1: the coordinates are GPS (WGS-84); t=0: by car
		sb.append("&dev=1&t=0");
		return new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
	}

	@Override
	protected Intent getPositionIntent(Context context, Address place) {
		// Shows one place as a named point. dev=1 marks its coordinates the same way as in the
		// route link.
		String uri = "androidamap://viewMap?sourceApplication=" + context.getPackageName() + "&poiname="
				+ Uri.encode(getName(place)) + "&lat=" + place.getLatitude() + "&lon=" + place.getLongitude() + "&dev=1";
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}
}
