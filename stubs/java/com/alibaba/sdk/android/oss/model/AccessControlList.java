package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * bucket access level (the local folders have none).
 */
public enum AccessControlList {
	PRIVATE
}
