package com.dranero.general.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具。
 * Relative folders and paths are resolved against the app's own storage root (the external files
 * folder, or the internal files folder when there is no external storage). getDirectory and
 * getDraneRoFilePath join with "/" and keep the caller's text as given, so "ShCrystal/APS/" comes
 * back with its trailing "/". The one-argument file methods take a full path.
 */
public class BaseFileUtils {

    private final String mRootPath;

    public BaseFileUtils(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        mRootPath = root.getAbsolutePath();
    }

    /**
     * @param folderName 相对根目录的文件夹，如 "cloudCourse/image"
     * @return 文件夹的绝对路径（不创建文件夹）
     */
    public String getDirectory(String folderName) {
        return mRootPath + "/" + folderName;
    }

    /**
     * @param filePath 相对根目录的文件路径，如 "FeatureData/xxx.txt"
     * @return 文件的绝对路径
     */
    public String getDraneRoFilePath(String filePath) {
        return mRootPath + "/" + filePath;
    }

    /**
     * 文件名对应的绝对路径（根目录下）
     */
    public String getFilePath(String fileName) {
        return getDraneRoFilePath(fileName);
    }

    /**
     * Saves the bitmap as PNG, creating missing folders. A null bitmap (a failed download) saves
     * nothing.
     */
    public void savaBitmap(String filePath, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public void savaBitmap(String directory, String fileName, Bitmap bitmap) throws IOException {
        savaBitmap(new File(directory, fileName).getPath(), bitmap);
    }

    /** Null when the file is missing or is no image. */
    public Bitmap getBitmap(String filePath) {
        if (!isFileExists(filePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    public Bitmap getBitmap(String directory, String fileName) {
        return getBitmap(new File(directory, fileName).getPath());
    }

    public boolean isFileExists(String filePath) {
        return new File(filePath).exists();
    }

    public boolean isFileExists(String directory, String fileName) {
        return isFileExists(new File(directory, fileName).getPath());
    }

    /** 0 for a missing file. */
    public long getFileSize(String filePath) {
        return new File(filePath).length();
    }

    public long getFileSize(String directory, String fileName) {
        return getFileSize(new File(directory, fileName).getPath());
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public void deleteFile(String filePath) {
        delete(new File(filePath));
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
