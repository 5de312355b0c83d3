/*
 * Appends text lines to a per-user file under FeatureData and hands the file to the Aliyun file
 * SDK for upload once it grows past the limit. One shared instance is built lazily by getInstance.
 * The size check runs right after each successful append, so a file rotates on the append that
 * first pushes it over.
 */
package com.sh.android.macgicrubik.utils;

import android.content.Context;
import android.util.Log;

import com.dranero.general.net.aliyun.IAliyunFileEnd;
import com.dranero.general.net.aliyun.SdkAliyunFile;
import com.dranero.general.utils.BaseFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ShFileUtils extends BaseFileUtils {

	private static ShFileUtils fileUtils;
	/**
	 * 102,400 bytes; a file rotates only when it is strictly longer than this.
	 */
	private static final long SIZE = 1024 * 100;
	
	/**
	 * Later calls reuse the instance built from the first Context passed in.
	 */
	public static ShFileUtils getInstance(Context context) {
		if(fileUtils == null){
			fileUtils = new ShFileUtils(context);
		}
		return fileUtils;
	}

	public ShFileUtils(Context context) {
		super(context);
	}
	
	/**
	 * Appends one CRLF-ended UTF-8 line to the user's file. Past SIZE, the file is renamed to
	 * a per-user, per-rollover temp file and uploaded, and the next append starts a fresh file. Returns only the append
	 * result.
	 */
	public boolean appendText(String userId, String text) {
		final File file = getFileByUserId(userId);
		boolean result = appendText(file, text);
		if(result){
			if(isUploadFile(file)){
				final File tempFile = new File(file.getParentFile(), "temp_" + userId + "_" + System.currentTimeMillis() + ".txt");
				// Upload starts only if the rename succeeds. Otherwise the file stays in place and
				// keeps growing, and the next append tries the rotation again.
				if(file.renameTo(tempFile)){
					SdkAliyunFile aliyunFile = new SdkAliyunFile();
					aliyunFile.upLoadUserPortrait(tempFile.getAbsolutePath(), userId, new IAliyunFileEnd(){

						@Override
						public void httpFileFail(int errorCode, String info) {
							
						}

						@Override
						public void httpFileSucceed(String objectkey) {
							Log.i("tag", "上传成功：" + objectkey);
							// The temp file is removed only after a successful upload. On failure it is
							// left in place.
							tempFile.delete();
						}

						@Override
						public void httpFilePropress(String objectKey,
								int byteCount, int totalSize) {
							
						}
						
					});
				}
			}
		}
		return result;
	}

	public static final String FILE_PATH = "FeatureData/%s.txt";
	/**
	 * Fills FILE_PATH with the user id, resolves it through the base class, and creates missing
	 * parent directories so the append can open the file.
	 */
	private File getFileByUserId(String userId) {
		String flePath = getDraneRoFilePath(String.format(FILE_PATH, userId));
		File file = new File(flePath);
		File parentFile = file.getParentFile();
		if(!parentFile.exists()){
			parentFile.mkdirs();
		}
		return file;
	}
	

	/**
	 * Opens the file in append mode, creating it if absent, and returns false if it cannot be
	 * opened or written.
	 */
	private boolean appendText(File file,String text) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			fos.write((text + "\r\n").getBytes("utf-8"));
			fos.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing here also releases the stream when write throws; closing again after a
			// successful close does nothing.
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * True only when the file is longer than SIZE; a missing file has length 0 and returns false.
	 */
	public boolean isUploadFile(File file) {
		if(file.length() > SIZE){
			return true;
		}
		return false;
	}
		
}
