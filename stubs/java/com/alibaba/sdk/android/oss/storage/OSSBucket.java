package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.ListObjectOption;
import com.alibaba.sdk.android.oss.model.ListObjectResult;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * a bucket is the folder <root>/<bucket name>, where root is the system property "oss.root"
 * (default <java.io.tmpdir>/oss-standin); an object is the file at its key inside it, "/" in a key
 * making sub-folders. A bucket folder that does not exist yet holds no objects.
 */
public class OSSBucket {

	private final String bucketName;
	private final File folder;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
		String root = System.getProperty("oss.root",
				new File(System.getProperty("java.io.tmpdir"), "oss-standin").getPath());
		this.folder = new File(root, bucketName).getAbsoluteFile();
	}

	String getBucketName() {
		return bucketName;
	}

	/** The file of an object; a key that would lead out of the bucket folder is refused. */
	File objectFile(String objectKey) throws OSSException {
		if (objectKey == null || objectKey.length() == 0) {
			throw new OSSException("InvalidObjectName: empty key");
		}
		File file = new File(folder, objectKey);
		try {
			String bucketPath = folder.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(bucketPath)) {
				throw new OSSException("InvalidObjectName: " + objectKey);
			}
		} catch (IOException e) {
			throw new OSSException(e.getMessage(), e);
		}
		return file;
	}

	public ListObjectResult listObjectsInBucket(ListObjectOption option) throws OSSException {
		List<String> keys = new ArrayList<String>();
		collectKeys(folder, "", keys);
		Collections.sort(keys);
		String prefix = option.getPrefix();
		String delimiter = option.getDelimiter();
		List<ListObjectResult.ObjectInfo> list = new ArrayList<ListObjectResult.ObjectInfo>();
		for (String key : keys) {
			if (list.size() >= option.getMaxKeys()) {
				break;
			}
			if (!key.startsWith(prefix)) {
				continue;
			}
			if (delimiter != null && delimiter.length() > 0
					&& key.indexOf(delimiter, prefix.length()) >= 0) {
				continue;
			}
			list.add(new ListObjectResult.ObjectInfo(key));
		}
		return new ListObjectResult(list);
	}

	private void collectKeys(File dir, String keyPrefix, List<String> keys) throws OSSException {
		if (!dir.exists()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			throw new OSSException("cannot list " + dir);
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectKeys(child, keyPrefix + child.getName() + "/", keys);
			} else {
				keys.add(keyPrefix + child.getName());
			}
		}
	}
}
