package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * what to list: keys starting with prefix; with a delimiter, keys that have it again after the
 * prefix are left out (they are in deeper "folders"); at most maxKeys keys (100 when unset).
 */
public class ListObjectOption {

	private String prefix = "";
	private String delimiter;
	private int maxKeys = 100;

	public void setPrefix(String prefix) {
		this.prefix = prefix == null ? "" : prefix;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void setMaxKeys(int maxKeys) {
		this.maxKeys = maxKeys;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public int getMaxKeys() {
		return maxKeys;
	}
}
