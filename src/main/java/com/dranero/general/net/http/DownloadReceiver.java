/*
 * Handles the broadcast sent when a system download finishes. It shows a toast, then compares the
 * finished download's id with the id stored under BaseSP.KEY_DOWNLOAD_MANAGER_ID. Only on a match
 * does it ask DownloadManager for the file's Uri and pass that Uri to
 * SdkAutomaticUpdates.goToInstallFile.
 */
package com.dranero.general.net.http;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.dranero.general.utils.BaseSP;

@SuppressLint("InlinedApi")
public class DownloadReceiver extends BroadcastReceiver {
	private static final String TAG = "DownloadReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without this extra yields 0.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

		Log.v(TAG, "download finished : " + downloadId);
		Toast.makeText(context, "download finished", Toast.LENGTH_LONG).show();

		long upgradeDownloadId = BaseSP.getLong(context, BaseSP.KEY_DOWNLOAD_MANAGER_ID);

		// Other downloads still get the toast, but no install step.
		if (downloadId == upgradeDownloadId) {
			DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);

			SdkAutomaticUpdates.goToInstallFile(context, downloadFileUri);
		}
	}
}
