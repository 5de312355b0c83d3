package com.alibaba.sdk.android.oss.model;

import java.util.List;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * the objects a listing found, in key order.
 */
public class ListObjectResult {

	private final List<ObjectInfo> objectInfoList;

	public ListObjectResult(List<ObjectInfo> objectInfoList) {
		this.objectInfoList = objectInfoList;
	}

	public List<ObjectInfo> getObjectInfoList() {
		return objectInfoList;
	}

	/** One listed object. */
	public static class ObjectInfo {

		private final String key;

		public ObjectInfo(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}
}
