/*
 * Keeps objects as local files. Upload and download copy between a local path and the bucket
 * folder in 64 KB blocks, with no network transfer as the Aliyun OSS SDK makes. The background
 * forms call back on a daemon thread of their own.
 */
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * one object of a bucket folder (see OSSBucket). Upload copies the local file in under the key,
 * download copies the object out to a local path; the background forms run on a thread of their
 * own and report progress after each block copied, then success or failure.
 */
public class OSSFile {

	private static final int BLOCK = 64 * 1024;

	private final OSSBucket bucket;
	private final String objectKey;
	private String uploadFilePath;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	/** The content type is not kept: a local file has none. */
	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (filePath == null || !new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath + " (no such file)");
		}
		uploadFilePath = filePath;
	}

	public void upload() throws FileNotFoundException, OSSException {
		upload(null);
	}

	public void uploadInBackground(final SaveCallback callback) {
		start(new Runnable() {
			@Override
			public void run() {
				try {
					upload(callback);
				} catch (FileNotFoundException e) {
					callback.onFailure(objectKey, new OSSException(e.getMessage(), e));
					return;
				} catch (OSSException e) {
					callback.onFailure(objectKey, e);
					return;
				}
				callback.onSuccess(objectKey);
			}
		});
	}

	public void downloadTo(String filePath) throws OSSException {
		download(filePath, null);
	}

	public void downloadToInBackground(final String filePath, final GetFileCallback callback) {
		start(new Runnable() {
			@Override
			public void run() {
				try {
					download(filePath, callback);
				} catch (OSSException e) {
					callback.onFailure(objectKey, e);
					return;
				}
				callback.onSuccess(objectKey, filePath);
			}
		});
	}

	private void upload(final SaveCallback callback) throws FileNotFoundException, OSSException {
		if (uploadFilePath == null) {
			throw new FileNotFoundException("no upload file set for " + objectKey);
		}
		File source = new File(uploadFilePath);
		if (!source.isFile()) {
			throw new FileNotFoundException(uploadFilePath + " (no such file)");
		}
		copy(source, bucket.objectFile(objectKey), callback == null ? null : new Progress() {
			@Override
			public void onProgress(int byteCount, int totalSize) {
				callback.onProgress(objectKey, byteCount, totalSize);
			}
		});
	}

	private void download(String filePath, final GetFileCallback callback) throws OSSException {
		File object = bucket.objectFile(objectKey);
		if (!object.isFile()) {
			throw new OSSException("NoSuchKey: " + bucket.getBucketName() + "/" + objectKey);
		}
		copy(object, new File(filePath), callback == null ? null : new Progress() {
			@Override
			public void onProgress(int byteCount, int totalSize) {
				callback.onProgress(objectKey, byteCount, totalSize);
			}
		});
	}

	private interface Progress {
		void onProgress(int byteCount, int totalSize);
	}

	private static void copy(File from, File to, Progress progress) throws OSSException {
		File parent = to.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new OSSException("cannot create folder " + parent);
		}
		int total = (int) from.length();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[BLOCK];
			int done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (progress != null) {
					progress.onProgress(done, total);
				}
			}
			out.close();
			out = null;
		} catch (IOException e) {
			throw new OSSException(e.getMessage(), e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do with a failed close
			}
		}
	}

	private void start(Runnable transfer) {
		Thread thread = new Thread(transfer, "oss-" + objectKey);
		thread.setDaemon(true);
		thread.start();
	}
}
