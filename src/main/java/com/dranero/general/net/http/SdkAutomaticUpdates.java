package com.dranero.general.net.http;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dranero.general.utils.BaseSP;

import java.io.File;

/**
 * 自动更新：安装 apk、用系统 DownloadManager 下载新版本。
 * The download id is stored under BaseSP.KEY_DOWNLOAD_MANAGER_ID; DownloadReceiver installs the
 * file when the download with that id completes.
 */
public class SdkAutomaticUpdates {

	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * 打开系统安装界面。A null uri (the download failed) installs nothing.
	 */
	public static void goToInstallFile(Context context, Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, APK_MIME_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * 安装本地 apk 文件
	 * @param apkPath apk 的绝对路径
	 */
	public static void goToInstallFile(Context context, String apkPath) {
		goToInstallFile(context, Uri.fromFile(new File(apkPath)));
	}

	/**
	 * 用 DownloadManager 下载 apk 到应用的下载目录
	 * @param title 通知栏标题
	 * @param url apk 地址
	 * @param fileName 保存的文件名
	 */
	public static void updataFileByDownloadManager(Context context, String title, String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType(APK_MIME_TYPE);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloadManager.enqueue(request);
		BaseSP.setLong(context, BaseSP.KEY_DOWNLOAD_MANAGER_ID, id);
	}
}
