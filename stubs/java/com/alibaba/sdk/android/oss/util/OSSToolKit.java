package com.alibaba.sdk.android.oss.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, old OSSService API):
 * the OSS request signature, "OSS " + accessKey + ":" + Base64(HMAC-SHA1(secretKey, content)).
 */
public class OSSToolKit {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String generateToken(String accessKey, String secretKey, String content) {
		byte[] key = secretKey.getBytes(UTF_8);
		if (key.length == 0) {
			// HMAC pads its key with zero bytes, so an empty key signs as one zero byte does
			// (javax.crypto refuses an empty key).
			key = new byte[1];
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key, "HmacSHA1"));
			byte[] signature = mac.doFinal(content.getBytes(UTF_8));
			return "OSS " + accessKey + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
