package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * a small working replacement where buckets are folders on this machine (see OSSBucket).
 * Nothing goes over the network here, so the host, ACL, signing, clock and connection settings are
 * accepted and have nothing to act on.
 */
public class OSSService {

	OSSService() {
	}

	public void setApplicationContext(Context context) {
	}

	public void setGlobalDefaultHostId(String hostId) {
	}

	public void setGlobalDefaultACL(AccessControlList acl) {
	}

	public void setAuthenticationType(AuthenticationType type) {
	}

	public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
	}

	public void setCustomStandardTimeWithEpochSec(long epochSec) {
	}

	public void setClientConfiguration(ClientConfiguration configuration) {
	}

	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName);
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
