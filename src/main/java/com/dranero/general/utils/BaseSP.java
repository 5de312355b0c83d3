package com.dranero.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具。
 * Every value lives in one preferences file, shared by this class and its subclasses (ShCcBaseSP,
 * ShMrBaseSP). Writes are committed synchronously, so a read right after a write sees the value.
 */
public class BaseSP {

    private static final String SP_NAME = "dranero_general_sp";

    /** DownloadManager 下载新版本 apk 的 id */
    public static final String KEY_DOWNLOAD_MANAGER_ID = "download_manager_id";

    protected static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** An absent key gives null. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /** An absent key gives false. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /** An absent key gives -1, which no DownloadManager id takes. */
    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, -1L);
    }

    public static void setLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).commit();
    }
}
