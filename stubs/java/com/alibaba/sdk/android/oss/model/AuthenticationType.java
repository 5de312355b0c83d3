package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * how requests are signed (the local folders need no signature).
 */
public enum AuthenticationType {
	ORIGIN_AKSK
}
