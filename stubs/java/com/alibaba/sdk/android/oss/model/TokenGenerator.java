package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * the app's request signer (given the parts of the OSS string-to-sign, returns the Authorization
 * value).
 */
public interface TokenGenerator {

	String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders,
			String resource);
}
