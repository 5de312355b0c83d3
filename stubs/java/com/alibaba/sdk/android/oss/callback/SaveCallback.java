package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * outcome of a background upload, called on the transfer's own thread.
 */
public interface SaveCallback {

	void onSuccess(String objectKey);

	void onFailure(String objectKey, OSSException e);

	void onProgress(String objectKey, int byteCount, int totalSize);
}
