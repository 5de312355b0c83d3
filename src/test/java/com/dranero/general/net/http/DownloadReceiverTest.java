/*
 * Starts an update download through SdkAutomaticUpdates against Robolectric's shadow
 * DownloadManager, reads back the enqueued id that the update code stored in BaseSP, and marks
 * that request successful. It then broadcasts DOWNLOAD_COMPLETE for another id and expects no
 * activity. It broadcasts once more for the stored id and expects an ACTION_VIEW install intent
 * with the APK MIME type and the downloaded file's URI.
 */
package com.dranero.general.net.http;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dranero.general.utils.BaseSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The DownloadManager update: the enqueued id is kept, and only its DOWNLOAD_COMPLETE starts the install. */
@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

	@Test
	public void completionOfTheStoredDownloadStartsTheInstall() {
		Application app = RuntimeEnvironment.getApplication();
		SdkAutomaticUpdates.updataFileByDownloadManager(app, "CrystalController", "http://storage.example/apk/ShCrystal-2.apk", "ShCrystal.apk");
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		assertEquals(1, sdm.getRequestCount());
		// Reading the id from preferences ties the check to KEY_DOWNLOAD_MANAGER_ID. If the id is
		// stored elsewhere, getRequest finds nothing and the URI check fails.
		long id = BaseSP.getLong(app, BaseSP.KEY_DOWNLOAD_MANAGER_ID);
		DownloadManager.Request request = sdm.getRequest(id);
		assertEquals("http://storage.example/apk/ShCrystal-2.apk", shadowOf(request).getUri().toString());
		// the system's download finishes and it broadcasts DOWNLOAD_COMPLETE
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// id + 1 was never enqueued, so only a receiver that compares against the stored id stays
		// quiet here.
		complete(app, id + 1);
		assertNull(shadowOf(app).getNextStartedActivity());

		complete(app, id);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(dm.getUriForDownloadedFile(id), install.getData());
	}

	private static void complete(Application app, long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling the main looper delivers the broadcast to the registered receiver before the
		// caller checks for started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
