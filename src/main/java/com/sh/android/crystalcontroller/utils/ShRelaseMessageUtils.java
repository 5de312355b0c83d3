/*
 * Sends a release packet on a newly started thread so the calling thread does not block. Each call
 * gets its own thread, so there is no ordering between separate calls.
 */
package com.sh.android.crystalcontroller.utils;

import com.sh.android.crystalcontroller.http.SdkHttpRequest;
import com.sh.android.crystalcontroller.packets.Packet;

public class ShRelaseMessageUtils {
	public static void relaseMessage(final String serviceUrl, final String machineId, final Packet packet, final SdkHttpRequest.IHttpRespond respond){
		new Thread(){
			@Override
			public void run() {
				super.run();
				SdkHttpRequest.postRelease(serviceUrl, machineId, packet, respond);
			}
		}.start();
	}

}
