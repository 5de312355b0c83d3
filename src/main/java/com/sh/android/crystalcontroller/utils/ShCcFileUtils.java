/*
 * Builds the location of the update APK in the ShCrystal/APS/ subdirectory resolved by the
 * inherited getDirectory, creating that directory if it does not exist; the file path appends a
 * name, ShCrystal.apk by default.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Context;

import com.dranero.general.utils.BaseFileUtils;

import java.io.File;

/**
 * 对 ShCrystal 文件夹下的 文件名和路径的处理
 *
 */
public class ShCcFileUtils extends BaseFileUtils {

	private static final String STEPS_APK_PATH = "ShCrystal/APS/";	

	public static final String STEPS_APK_NAME = "ShCrystal.apk";
	
	public ShCcFileUtils(Context context) {
		super(context);
	}
	
	/**
	 * 获得存放版本更新的路径
	 * @return
	 */
	public String getApkPath(){
		String path = super.getDirectory(STEPS_APK_PATH);	//获取
		File file = new File(path);
		if(!file.exists()){	//如果不存在就新建文件夹
			file.mkdirs();
		}
		return path;
	}
	
	/**
	 * 获取版本更新Apk的路径
	 * @return
	 */
	public String getApkFilePath(){
		return getApkFilePath(STEPS_APK_NAME);
	}
	
	
	/**
	 * 获取版本更新Apk的路径
	 * @param fileName 文件名
	 * @return
	 */
	public String getApkFilePath(String fileName){
		// No separator is inserted, so the directory path from getApkPath must already end with
		// one.
		return new StringBuilder(getApkPath()).append(fileName).toString();
	}
}
