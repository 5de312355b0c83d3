package com.sh.android.macgicrubik.utils;

import android.content.Context;

/**
 * 根据资源名称获取资源id
 */
public class UnityIdChange {

	/**
	 * @param type 资源类型, e.g. layout, id, drawable, string, style, raw
	 * @param name 资源名称
	 * @return 资源id, 0 when there is no such resource
	 */
	public static int getUntiyId(Context ctx, String type, String name) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
