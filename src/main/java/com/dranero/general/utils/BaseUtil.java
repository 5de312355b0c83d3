package com.dranero.general.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：阿里云文件路径、对话框大小、WiFi 加密方式文本。
 * Aliyun object keys are folder-like, parts joined with "/". Uploads that make a new object get a
 * time-stamped name; the text-file keys are built from their three parts only, so an upload and a
 * download given the same parts meet.
 */
public class BaseUtil {

    /** 长连接线程是否在运行（SocketMain 连接时置 true，断开时置 false） */
    public static boolean mThreadState = false;

    private static BaseUtil mBaseUtil;

    public static synchronized BaseUtil getInstance() {
        if (mBaseUtil == null) {
            mBaseUtil = new BaseUtil();
        }
        return mBaseUtil;
    }

    @SuppressLint("SimpleDateFormat")
    private String newFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * @param base 文件夹（如用户 id）
     * @return base/时间戳
     */
    public String getAliyunUploadPath(String base) {
        return base + "/" + newFileName();
    }

    /**
     * @param userId 用户 id
     * @param fileType 0 为图片，其他为语音
     * @return userId/image/时间戳.jpg 或 userId/voice/时间戳.amr
     */
    public String getAliyunUploadPath(String userId, int fileType) {
        if (fileType == 0) {
            return getAliyunUploadPath(userId + "/image") + ".jpg";
        }
        return getAliyunUploadPath(userId + "/voice") + ".amr";
    }

    /**
     * 客服语音：topolCode/userId/时间戳.amr
     */
    public String getAliyunServiceVoicePath(String topolCode, String userId) {
        return topolCode + "/" + userId + "/" + newFileName() + ".amr";
    }

    /**
     * 用户语料文件：portrait/userId/时间戳.txt
     */
    public String getAliyunUserPortraitPath(String userId) {
        return "portrait/" + userId + "/" + newFileName() + ".txt";
    }

    /**
     * The three parts joined in the order given: first/second/third.
     */
    public String getAliyunTxtFileName(String first, String second, String third) {
        return first + "/" + second + "/" + third;
    }

    /**
     * 由文件地址得到本地文件名。
     * The part after the host (the object key, plus any format suffix such as "@!mini") with "/"
     * turned into "_", so keys in different folders do not meet. Anything before the scheme, such
     * as Volley's "#W0#H0#S7" cache-key prefix, is dropped. Text with no scheme gives its last
     * path segment.
     */
    public String getLocalFileNameAliyunFileByUrl(String url) {
        String name;
        int scheme = url.indexOf("://");
        if (scheme >= 0) {
            int slash = url.indexOf('/', scheme + 3);
            name = slash >= 0 ? url.substring(slash + 1) : url.substring(scheme + 3);
        } else {
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return name.replace('/', '_');
    }

    /**
     * 设置对话框宽度为屏幕宽度的 widthRatio 倍。
     * Set before the dialog shows, these attributes are the ones its window is added with.
     */
    public void setDialogParams(WindowManager.LayoutParams lp, Context context, double widthRatio) {
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
    }

    private static final Pattern BRACKETED = Pattern.compile("\\[([^\\]]*)\\]");

    /**
     * 提取 WiFi 加密方式文本：the texts inside the brackets, joined with spaces, e.g.
     * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives "WPA-PSK-CCMP WPA2-PSK-CCMP ESS". Text with no
     * brackets comes back trimmed; null gives "".
     */
    public static String textExtract(String capabilities) {
        if (capabilities == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Matcher matcher = BRACKETED.matcher(capabilities);
        while (matcher.find()) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(matcher.group(1));
        }
        if (sb.length() == 0) {
            return capabilities.trim();
        }
        return sb.toString();
    }
}
