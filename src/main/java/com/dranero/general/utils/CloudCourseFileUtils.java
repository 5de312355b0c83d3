/*
 * Resolves named folders under cloudCourse through BaseFileUtils.getDirectory. Bitmap, existence,
 * size and delete operations are bound to the image folder, so callers pass only a file name. The
 * log, found and update-apk folders are exposed as directory strings, e.g. for BaseLog's log file.
 */
package com.dranero.general.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public class CloudCourseFileUtils extends BaseFileUtils {

    /**
     * Relative names handed to getDirectory; the base class decides which root they sit under.
     */
    private static final String IMAGE_FOLDER_NAME = "cloudCourse/image";
    private static final String FOUND_FOLDER_NAME = "cloudCourse/found";
    private static final String FOUND_LOGS_NAME = "cloudCourse/logs";
    public static final String APK_FILE_NAME = "dranero.apk";
    public static final String APK_FILE_PATH = "cloudCourse";

    public CloudCourseFileUtils(Context context) {
        super(context);
    }

    private String getStorageImageDirectory() {
        return super.getDirectory(IMAGE_FOLDER_NAME);
    }

    public String getStorageFoundDirectory() {
        return super.getDirectory(FOUND_FOLDER_NAME);
    }

    public String getStorageLogsDirectory() {
        return super.getDirectory(FOUND_LOGS_NAME);
    }

    public String getUpdateApkPath() {
        return super.getDirectory(APK_FILE_PATH);
    }

    /**
     * Joins with "/", giving the update folder path plus "/dranero.apk".
     */
    public String getUpdateApkFile() {
        return getDirectory(APK_FILE_PATH) + "/" + APK_FILE_NAME;
    }

    @Override
    public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
        super.savaBitmap(getStorageImageDirectory(), fileName, bitmap);
    }

    @Override
    public Bitmap getBitmap(String fileName) {
        return super.getBitmap(getStorageImageDirectory(), fileName);
    }

    /**
     * 获取文件路径
     * 
     * @param fileName
     * @return
     */
    @Override
    public String getFilePath(String fileName) {
        // Unlike the other overrides, this passes fileName straight to the base method without
        // adding the image folder.
        return super.getFilePath(fileName);
    }

    /**
     * 判断文件是否存在。
     */
    @Override
    public boolean isFileExists(String fileName) {
        return super.isFileExists(getStorageImageDirectory(), fileName);
    }

    @Override
    public long getFileSize(String fileName) {
        return super.getFileSize(getStorageImageDirectory(), fileName);
    }

    /**
     * Passes the image folder itself to the base deleteFile, so what happens to the folder's
     * contents depends on that method.
     */
    public void deleteFile() {
        super.deleteFile(getStorageImageDirectory());
    }

}
