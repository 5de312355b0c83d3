/*
 * Forwards log calls to android.util.Log with every tag prefixed by mTag and an underscore.
 * saveLog logs at debug level and then appends the raw message to a text file under the
 * cloudCourse logs directory, which getFile creates when absent. write is synchronized, so
 * concurrent appends run one at a time.
 */
package com.dranero.general.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseLog {
    /**
     * Public and mutable; a change affects every later call, e.g. by default tag "Net" is logged
     * as "sh_Net".
     */
    public static String mTag = "sh";

    public static void e(String tag, String msg) {
        Log.e(mTag + "_" + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(mTag + "_" + tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(mTag + "_" + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(mTag + "_" + tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(mTag + "_" + tag, msg);
    }

    /** 显示数据 */
    public static void saveLog(Context context, String tag, String msg) {
        d(tag, msg);
        write(context, msg);
    }

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat SDF_LOG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @SuppressLint("SimpleDateFormat")
    private static String time() {
        return "[" + SDF_LOG.format(new Date(System.currentTimeMillis())) + "] ";
    }

    public static synchronized void write(Context context, String content) {

        String filePath = getFile(context);

        if (filePath == null) {
            Log.i(mTag, "没有sd卡，不写入数据");
        } else {
            // Opens in append mode and closes through try-with-resources; content is written as
            // given, with no newline or timestamp added, and an IOException is only printed.
            try (FileWriter writer = new FileWriter(filePath, true)) {
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getFile(Context context) {
        File cacheDir = new File(new CloudCourseFileUtils(context).getStorageLogsDirectory());

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();// 如果不存在，那么建立这个文件夹
        }
        File filePath = new File(cacheDir + File.separator + "测试日志.txt");

        return filePath.toString();
    }
}
