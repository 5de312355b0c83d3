/*
 * Small helpers around app state: whether this app's process is in the foreground, whether the
 * screen is unlocked, and posting a notification that opens the app when tapped.
 */
package com.sh.android.crystalcontroller.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sh.android.macgicrubik.utils.UnityIdChange;

import java.util.List;

/**
 * 应用状态和通知
 */
public class ShUtil {

	/**
	 * 应用是否在前台
	 */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named like the package is checked, and the first match decides the
			// result.
			if (context.getPackageName().equals(process.processName)) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * @return true 屏幕没有锁
	 */
	public static boolean isLock(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return !km.isKeyguardLocked();
	}

	/**
	 * 发送通知, 点击打开应用
	 */
	public static void dealNotification(Context context, String title, String ticker, String content, int id) {
		// Uses the app's own launcher intent, so a tap on the notification opens the app.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// id also serves as the request code, so each id gets its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes an existing one for the same id.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(UnityIdChange.getUntiyId(context, "drawable", "ic_launcher"))
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with the same id replaces the earlier notification, and auto-cancel
		// removes it once it is tapped.
		nm.notify(id, notification);
	}
}
