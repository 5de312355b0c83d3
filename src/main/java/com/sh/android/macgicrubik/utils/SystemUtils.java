/*
 * Opens system features for voice commands: launching apps by package, switching the torch through
 * CameraManager, and starting the gallery, calculator, home screen or camera. The intent-based
 * methods go through startActivity, which adds FLAG_ACTIVITY_NEW_TASK and turns any failure into
 * -1. init must run before isInstallByread, which uses the stored context.
 */
package com.sh.android.macgicrubik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.MediaStore;

import com.dranero.general.utils.BaseLog;

/**
 * 系统功能: 应用, 手电筒, 图库, 计算器, 相机, 桌面. The int methods return 0 when it worked.
 */
public class SystemUtils {

	private static final String TAG = "SystemUtils";

	/**
	 * 照相机的请求码, 返回结果在onActivityResult
	 */
	private static final int REQUEST_CODE_CAMERA = 2;

	/** Application context, for isInstallByread, which is given none. */
	private static Context sContext;

	/**
	 * Keeps the application context for isInstallByread; the voice service calls it when it starts.
	 */
	public static void init(Context context) {
		// The application context outlives the caller, so holding it in a static field keeps no
		// service or activity alive.
		sContext = context.getApplicationContext();
	}

	/**
	 * 应用是否安装
	 */
	public static boolean isInstallByread(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which becomes false.
			sContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开应用
	 */
	public static int openApplication(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Returns -1 when the package is not installed or has no launcher activity.
		if (intent == null) {
			return -1;
		}
		return startActivity(context, intent);
	}

	public static int openFlashlight(Context context) {
		return setFlashlight(context, true);
	}

	public static int closeFlashlight(Context context) {
		return setFlashlight(context, false);
	}

	/**
	 * Uses the first camera that reports a flash. It returns 0 on success, -1 when no camera has a
	 * flash, and -2 when the camera service throws.
	 */
	private static int setFlashlight(Context context, boolean on) {
		try {
			CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
			for (String id : manager.getCameraIdList()) {
				Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
				if (Boolean.TRUE.equals(hasFlash)) {
					manager.setTorchMode(id, on);
					return 0;
				}
			}
			return -1;
		} catch (Exception e) {
			BaseLog.e(TAG, "手电筒:" + e);
			return -2;
		}
	}

	/**
	 * 打开图库
	 */
	public static int openPhoto(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_GALLERY);
		return startActivity(context, intent);
	}

	/**
	 * 打开计算器
	 */
	public static int openCalculator(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
		return startActivity(context, intent);
	}

	/**
	 * 回到桌面
	 */
	public static void home(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// The result is ignored, since home returns nothing.
		startActivity(context, intent);
	}

	/**
	 * 打开照相机, 照片的缩略图在onActivityResult(2)的extra "data"
	 */
	public static int openCamera(Activity activity) {
		try {
			// The photo comes back to this activity's onActivityResult with request code 2.
			// Failing to start the camera returns -1.
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
			return 0;
		} catch (Exception e) {
			BaseLog.e(TAG, "照相机:" + e);
			return -1;
		}
	}

	private static int startActivity(Context context, Intent intent) {
		// The voice service is not an activity, so the app opens in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return 0;
		} catch (Exception e) {
			BaseLog.e(TAG, "无法打开:" + intent + " " + e);
			return -1;
		}
	}
}
