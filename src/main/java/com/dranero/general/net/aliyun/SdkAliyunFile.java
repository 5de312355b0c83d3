/*
 * Wraps the OSS SDK's shared service to upload, list and download files, mostly in fixed bucket
 * names. initApplation must run before the other methods, because it sets up the shared service
 * from OSSServiceProvider with the app context, host, private ACL, a request signer built from the
 * native keys, a clock taken from the device, and the client timeouts. Each public upload or
 * download picks a bucket and builds an object key, often through BaseUtil, then gets an OSSFile
 * from that service. Background variants report through IAliyunFileEnd callbacks. Blocking
 * variants call the listener, or return a boolean, before they return.
 */
package com.dranero.general.net.aliyun;

import android.app.Application;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.ListObjectOption;
import com.alibaba.sdk.android.oss.model.ListObjectResult;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.dranero.general.ndk.SdkSecret;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseUtil;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 阿里云文件工具
 *
 */

public class SdkAliyunFile {

    /**
     * Both keys are read once here and captured by the anonymous TokenGenerator, so every later
     * request is signed with these values until this method runs again.
     */
    static public void initApplation(Application context) {
        final String accessKey = SdkSecret.stringForAccessKey();
        final String screctKey = SdkSecret.stringForsCrectKey();
        OSSService ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(context);

        ossService.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");
        // endpoint如：cn-hangzhou的为oss-cn-hangzhou.aliyuncs.com
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
        // The signed content is method, MD5, content type and date, each followed by a newline,
        // then the OSS headers and the resource joined with no separator. Any separator after the
        // headers must therefore already be inside ossHeaders.
        ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            @Override
            public String generateToken(String httpMethod, String md5, String type, String date,
                    String ossHeaders, String resource) {
                String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n"
                                 + ossHeaders + resource;
                return OSSToolKit.generateToken(accessKey, screctKey, content);
            }
        });
        // The SDK clock is fixed from the device time in epoch seconds at init, so request dates
        // depend on the device clock being correct at this moment.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
        // Timeouts are given in milliseconds: 15 * 1000 = 15000 ms, or 15 seconds, for both the
        // connect and socket timeouts, and at most 50 connections are allowed.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConnections(50); // 最大连接数
        ossService.setClientConfiguration(conf);
    }


    /**
     * 上传文件
     *
     * @param strFilePath 上传的文件目录
     * @param strUserId 上传用户的UserId
     * @param iFileType 0为图片，其他为语音
     * @param listener
     */
    public void upLoad(String strFilePath, String strUserId, int iFileType,
            final IAliyunFileEnd listener) {
        // Only iFileType 0 is sent as image/jpeg. Any other value, such as 1 or -1, is sent as
        // audio/amr into the same bucket, and the key comes from BaseUtil using the same type.
        String strBucker = "sh13storage";
        String strObjectKey = BaseUtil.getInstance().getAliyunUploadPath(strUserId,iFileType);
        String strMediumType = iFileType == 0 ? "image/jpeg" : "audio/amr";
        upLoad(strBucker, strFilePath, strObjectKey, strMediumType, listener);

    }
    /**
     * 上传服务端的语音通知
     *
     * @param strFilePath 上传的文件目录
     * @param strUserId 上传用户的UserId
     * @param listener
     */
    public void upLoadServiceVoice(String strFilePath,String strtopolCode, String strUserId, final IAliyunFileEnd listener) {
        // Service voice notices go to their own bucket. downFileVioce reads from that same bucket,
        // so keys returned here are meant to be downloaded through it.
        String strBucker = "sh15storage";
        String strObjectKey = BaseUtil.getInstance().getAliyunServiceVoicePath(strtopolCode,strUserId);
        String strMediumType = "audio/amr";
        upLoad(strBucker, strFilePath, strObjectKey, strMediumType, listener);
    }
    /**
     * Portraits are uploaded with the text/plain content type, not an image type.
     */
    public void upLoadUserPortrait(String strFilePath, String strUserId, final IAliyunFileEnd listener) {
        String strBucker = "sh16storage";
        String strObjectKey = BaseUtil.getInstance().getAliyunUserPortraitPath(strUserId);
        upLoad(strBucker, strFilePath, strObjectKey, "text/plain", listener);
    }


    /**
     * Shared path for upLoad, upLoadServiceVoice and upLoadUserPortrait. If the local file is
     * missing, httpFileFail(90010, ...) is called on the caller's thread and no upload is started.
     * Otherwise the transfer runs in the background and only the SaveCallback reports the result.
     */
    private void upLoad(String strBucker, String strFilePath, String strObjectKey,String strMediumType, final IAliyunFileEnd listener) {
        OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(strBucker);
        OSSFile ossFile = ossService.getOssFile(bucket, strObjectKey);
        try {
            ossFile.setUploadFilePath(strFilePath, strMediumType);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            listener.httpFileFail(90010,"文件未找到，上传失败！");
            return;
        }
        // Each callback logs and then forwards to the listener. Server failures also use code
        // 90010, so listeners can tell a missing file from an OSS error only by the message.
        ossFile.uploadInBackground(new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                BaseLog.i("tag",String.format("上传成功：---对应的objectKey = %s", objectKey));
                listener.httpFileSucceed(objectKey);
            }
            @Override
            public void onFailure(String objectKey, OSSException e) {
                BaseLog.i("tag",String.format("上传失败：---对应的ossException = %s", e.getMessage()));
                listener.httpFileFail(90010,e.getMessage());
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                BaseLog.i("tag",String.format("上传进度：---%d/%d;",byteCount,totalSize));
                listener.httpFilePropress(objectKey,byteCount,totalSize);
            }
        });
    }

    /**
     * Same flow as the private upLoad, but the key comes from getAliyunTxtFileName and the type is
     * always text/plain. On success the listener gets the key that the SDK passes back.
     */
    public void upLoadTxtFile(String strFilePath,String strType, String strUserId, String strObjectKey,
            final IAliyunFileEnd listener) {
        String strBucker = "sh13storage";
        OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(strBucker);
        OSSFile ossFile = ossService.getOssFile(bucket, BaseUtil.getInstance().getAliyunTxtFileName(strType,strUserId, strObjectKey));
        try {
            ossFile.setUploadFilePath(strFilePath, "text/plain");
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            listener.httpFileFail(90010,"文件未找到，上传失败！");
            return;
        }

        ossFile.uploadInBackground(new SaveCallback() {
            @Override
            public void onSuccess(String objectKey) {
                BaseLog.i("tag",String.format("上传成功：---对应的objectKey = %s", objectKey));
                listener.httpFileSucceed(objectKey);
            }
            @Override
            public void onFailure(String objectKey, OSSException e) {
                BaseLog.i("tag",String.format("上传失败：---对应的ossException = %s", e.getMessage()));
                listener.httpFileFail(90010,e.getMessage());
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                BaseLog.i("tag",String.format("上传进度：---%d/%d;",byteCount,totalSize));
                listener.httpFilePropress(objectKey,byteCount,totalSize);
            }
        });
    }

    /* 按前缀列出文件 */
    public boolean isUpdateFileByPrefix(String prefix,IGetListObjectInfo listaner) {
        // Lists keys under the prefix with a single blocking call and returns at most the first
        // 500, with no continuation. The "/" delimiter keeps deeper paths out of the object list.
        // If OSSException is thrown, the method returns false and never calls the listener.
        // Otherwise the listener gets the list, then true is returned.
        String bucketName = "sh13storage";
        OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(bucketName);
        ListObjectOption opt = new ListObjectOption();
        opt.setDelimiter("/");
        opt.setPrefix(prefix);
        opt.setMaxKeys(500);
        ListObjectResult result = null;
        try {
            result = bucket.listObjectsInBucket(opt);
        } catch (OSSException e1) {
           e1.printStackTrace();
           return false;
        }

        List<ListObjectResult.ObjectInfo> list = result.getObjectInfoList();
        listaner.getAllList(list);
        return true;
    }
    /**
     * Receives the object list from isUpdateFileByPrefix, on the caller's thread.
     */
    public interface IGetListObjectInfo{
        void getAllList(List<ListObjectResult.ObjectInfo> list);
    }

    /**
     *  保存文本文件
     * @param strFilePath 文件路径
     * @param strType 类型
     * @param strUserId 用户ID
     * @param strObjectKey 文件名称
     * @param listener  上传监听
     */
    public void upLoadToTxtFile(String strFilePath,String strType, String strUserId, String strObjectKey, final IAliyunFileEnd listener) {
        // Blocking text upload; the key is built the same way that downToFile and the typed
        // downFile build it, so the file can be read back with the same type, user and name.
        upLoadFile(strFilePath,strType,strUserId,strObjectKey,"text/plain",listener);
    }

    /**
     * 保存图片
     *
     * @param strFilePath 文件路径
     * @param strType 类型
     * @param strUserId 用户ID
     * @param strObjectKey 文件名称
     * @param listener  上传监听
     */
    public void upLoadToImageFile(String strFilePath,String strType, String strUserId, String strObjectKey, final IAliyunFileEnd listener) {
        // Blocking image upload using the image/png content type.
        upLoadFile(strFilePath,strType,strUserId,strObjectKey,"image/png",listener);
    }

    /**
     * Blocking upload. Upload errors are logged and reported to listener through httpFileFail.
     */
    private void upLoadFile(String strFilePath,String strType, String strUserId, String strObjectKey,String fileType, final IAliyunFileEnd listener) {
        // Runs the upload on the caller's thread, so every listener callback fires before this
        // method returns. Both failure paths report code 90010. On success the listener gets the
        // key built here, not one returned by the SDK.
        String strBucker = "sh13storage";
        OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(strBucker);
        String do_objectKey = BaseUtil.getInstance().getAliyunTxtFileName(strType, strUserId, strObjectKey);
        OSSFile ossFile = ossService.getOssFile(bucket, do_objectKey);
        try {
            ossFile.setUploadFilePath(strFilePath, fileType);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            listener.httpFileFail(90010,"文件未找到，上传失败！");
            return;
        }
        try {
            // upload() can again throw FileNotFoundException, for example when the file is removed
            // after setUploadFilePath accepted it, so that case is reported a second time here.
            ossFile.upload();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            BaseLog.i("tag", "上传失败！————————————————");
            listener.httpFileFail(90010,"文件未找到，上传失败！");
            return;
        } catch (OSSException e1) {
            e1.printStackTrace();
            BaseLog.i("tag", "上传失败！****************");
            listener.httpFileFail(90010,e1.getMessage());
            return;
        }
        BaseLog.i("tag",
                String.format("上传成功：---对应的objectKey = %s", do_objectKey));
        listener.httpFileSucceed( do_objectKey );
    }
    /**
     * Builds the key the same way upLoadFile does, then downloads from the default bucket.
     */
    public void downFile(String strFilePath,String strType, String strUserId, String strObjectKey,final IAliyunFileEnd listener) {
         String objectKey = BaseUtil.getInstance().getAliyunTxtFileName(strType, strUserId, strObjectKey);
         downFile(strFilePath,objectKey,listener);
    }
    /**
     * Background download into strFilePath. Failures report code -1, unlike the 90010 used by
     * uploads. Success passes the callback's first argument, which is logged as the object key,
     * and progress is forwarded without logging.
     */
    public void downFile(String strFilePath,String strObjectKey,String bucketName,final IAliyunFileEnd listener) {
        String objectKey = strObjectKey;
       OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(bucketName);
        OSSFile ossFile = ossService.getOssFile(bucket, objectKey);
        ossFile.downloadToInBackground(strFilePath, new GetFileCallback() {
            @Override
            public void onSuccess(String arg0, String filePath) {
                BaseLog.e("tag", String.format("下载成功：对应的arg0 = %s,filePath=%s", arg0, filePath));
                listener.httpFileSucceed(arg0);
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {
                listener.httpFilePropress(arg0,arg1,arg2);
            }

            @Override
            public void onFailure(String arg0, OSSException arg1) {
                listener.httpFileFail(-1,arg1.getMessage());
            }
        });
    }
    /**
     * Default download bucket, the same one used by the text, image and general uploads.
     */
    public void downFile(String strFilePath,String strObjectKey, IAliyunFileEnd listener) {
        downFile(strFilePath, strObjectKey, "sh13storage", listener);
    }

    /**
     * Reads from the bucket that upLoadServiceVoice writes to.
     */
    public void downFileVioce(String strFilePath, String strObjectKey, IAliyunFileEnd listener) {
        downFile(strFilePath, strObjectKey, "sh15storage", listener);
    }

    /**
     * Blocking counterpart of the typed downFile; it uses the same key built from type, user and
     * name.
     */
    public boolean  downToFile(String strFilePath,String strType, String strUserId, String strObjectKey) {
        String objectKey = BaseUtil.getInstance().getAliyunTxtFileName(strType, strUserId, strObjectKey);
        return downToFile(strFilePath,objectKey);
    }
    public boolean downToFile(String strFilePath,String strObjectKey) {
        String objectKey = strObjectKey;

        String bucketName = "sh13storage";
        OSSService ossService = OSSServiceProvider.getService();
        OSSBucket bucket = ossService.getOssBucket(bucketName);
        OSSFile ossFile = ossService.getOssFile(bucket, objectKey);
        try {
            // Only OSSException is caught and turned into false; true means downloadTo returned
            // without throwing.
            ossFile.downloadTo(strFilePath);
        } catch (OSSException arg1) {
            arg1.printStackTrace();
            return false;
        }
        BaseLog.e("tag", String.format("下载成功：对应的arg0 = %s,filePath=%s", objectKey, strFilePath));

        return true;
    }
}
