package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * a small working replacement where buckets are folders on this machine (see OSSBucket).
 * Gives the one shared service.
 */
public class OSSServiceProvider {

	private static OSSService service;

	public static synchronized OSSService getService() {
		if (service == null) {
			service = new OSSService();
		}
		return service;
	}
}
