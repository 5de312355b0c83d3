/*
 * Starts or stops HttpSocketPush and RublikSemanticService together as a pair. Calling continueRun
 * while they already run creates no new instances; Android only delivers another start request to
 * each. stopRun stops each service however many start requests it has received.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Context;
import android.content.Intent;

import com.sh.android.crystalcontroller.services.HttpSocketPush;
import com.sh.android.crystalcontroller.services.RublikSemanticService;

public class ShServiceManager {
	/**
	 * 设备 心跳 Socket服务
	 * 语义服务
	 * @param context
	 */
	public static void continueRun(Context context) {
		Intent intentSocket = new Intent(context, HttpSocketPush.class);
		context.startService(intentSocket);
		
		Intent intentSemantic = new Intent(context, RublikSemanticService.class);
		context.startService(intentSemantic);	
	}
	
	
	
	public static void stopRun(Context context){
		Intent intentSocket = new Intent(context, HttpSocketPush.class);
		context.stopService(intentSocket);
		
		Intent intentSemantic = new Intent(context, RublikSemanticService.class);
		context.stopService(intentSemantic);	
	}
}
