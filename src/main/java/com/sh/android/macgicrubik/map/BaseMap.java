package com.sh.android.macgicrubik.map;

import android.content.Context;
import android.content.Intent;
import android.location.Address;

import com.dranero.general.utils.BaseLog;
import com.sh.android.macgicrubik.services.SemanticService_not_continue;

/**
 * 地图应用: opens a map app on a route or a position found by CommonModel (the first match of each
 * place).
 */
public abstract class BaseMap {

	protected SemanticService_not_continue activity;

	public BaseMap(SemanticService_not_continue activity) {
		this.activity = activity;
	}

	/**
	 * 打开地图
	 * @param type CommonModel.TYPE_ROUTE 或 CommonModel.TYPE_POSITION
	 */
	public void openNavigation(Context context, int type, CommonModel cm) {
		Intent intent;
		if (type == CommonModel.TYPE_ROUTE) {
			// Without a spoken start the route starts where the user is.
			Address start = cm.list.size() > 1 ? cm.list.get(0).geocodes.get(0) : null;
			Address end = cm.list.get(cm.list.size() - 1).geocodes.get(0);
			intent = getRouteIntent(context, start, end);
		} else {
			intent = getPositionIntent(context, cm.list.get(0).geocodes.get(0));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			BaseLog.e(getClass().getSimpleName(), "无法打开地图:" + e);
		}
	}

	/**
	 * @param start null: 当前位置
	 */
	protected abstract Intent getRouteIntent(Context context, Address start, Address end);

	protected abstract Intent getPositionIntent(Context context, Address place);

	protected static String getName(Address address) {
		return address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
	}
}
