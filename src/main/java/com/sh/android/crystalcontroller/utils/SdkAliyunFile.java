/*
 * Wraps the Aliyun OSS Android SDK for uploading, downloading and listing objects in one fixed
 * bucket. initApplation configures the shared OSSService once with region host, private ACL,
 * request signing and client limits, and every other method fetches that same service through
 * OSSServiceProvider.getService(). Object keys come from BaseUtil helpers built from
 * caller-supplied parts. Asynchronous methods report through IAliyunFileEnd callbacks, while
 * upLoadFile, downToFile and isUpdateFileByPrefix block the calling thread and report directly or
 * by return value.
 */
package com.sh.android.crystalcontroller.utils;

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
import com.alibaba.sdk.android.oss.model.ListObjectResult.ObjectInfo;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.dranero.general.ndk.SdkSecret;
import com.dranero.general.net.aliyun.IAliyunFileEnd;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseUtil;

import java.io.FileNotFoundException;
import java.util.List;

public class SdkAliyunFile {
	/**
	 * Receives the listing from isUpdateFileByPrefix, called on the same thread before that method
	 * returns true.
	 */
	public interface IGetListObjectInfo{
		public void getAllList(List<ObjectInfo> objectInfoList);
	}
	/**
	 * The other methods rely on the host, ACL, signer and client settings placed here on the
	 * shared service, so this is called before them, typically with the Application at startup.
	 */
	public static void initApplation(Application application){
		// Both keys are read once here and captured by the anonymous token generator, so every
		// later request is signed with these values.
		final String accessKey = SdkSecret.stringForAccessKey();
		final String screctKey = SdkSecret.stringForsCrectKey();
		OSSService ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(application);
		ossService.setGlobalDefaultHostId("oss-cn-shenzhen.aliyuncs.com");//region
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE); 
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			//签名
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date,
					String ossHeaders, String resource) {
				// Builds the string to sign by joining method, MD5, content type and date with
				// newlines, then appending the OSS headers and resource with no separator between
				// them.
				String content = httpMethod + "\n" + md5 +"\n" + type + "\n"
						+ date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(accessKey, screctKey, content);
			}
		});

		// 防止有的设备时间与标准时间差距太大造成签名出错的场景
		ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
		// These limits apply to all later requests through the shared service: 15 000 ms connect
		// and socket timeouts and at most 50 connections.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConnections(50); // 最大连接数，50
		ossService.setClientConfiguration(conf);
	}
	/**
	 * Starts an asynchronous upload of a local file to a key that BaseUtil derives from base; the
	 * result arrives later through aliyunFileEnd.
	 */
	public void upLoad(String path,String base,int model,final IAliyunFileEnd aliyunFileEnd) {
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("sh13storage");
		OSSFile ossFile = ossService.getOssFile(bucket,BaseUtil.getInstance().getAliyunUploadPath(base));
		try {
			// Only model 0 is sent as JPEG; any other value, such as 1 or -1, is sent as AMR
			// audio.
			ossFile.setUploadFilePath(path, model == 0 ? "image/jpeg" : "audio/amr");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing local file fails at once on the caller's thread with code 90010, and no
			// upload is started.
			aliyunFileEnd.httpFileFail(90010, "文件未找到，上传失败！");
			return;
		}
		// The SDK invokes these callbacks from its background upload, forwarding the object key,
		// errors (again as code 90010) and byte progress to aliyunFileEnd.
		ossFile.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				BaseLog.i("tag", String.format("上传成功：---对应的objectKey = %s", objectKey));
				 aliyunFileEnd.httpFileSucceed(objectKey);
			}
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				BaseLog.i("tag", String.format("上传失败：---对应的ossException = %s", ossException.getMessage()));
				aliyunFileEnd.httpFileFail(90010, ossException.getMessage());
			}
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				BaseLog.i("tag", String.format("上传进度：---%d/%d;", byteCount, totalSize));
				aliyunFileEnd.httpFilePropress(objectKey, byteCount, totalSize);
			}
		});
	}
	/**
	 * Same flow as upLoad, but the key is built from base, filename and prefix and the content
	 * type is always text/plain.
	 */
	public void upLoadTxtFile(String sourceFilePath,String base,String filename,String prefix,final IAliyunFileEnd aliyunFileEnd) {
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("sh13storage");
		OSSFile ossFile = ossService.getOssFile(bucket,BaseUtil.getInstance().getAliyunTxtFileName(base,filename,prefix));
		try {
			ossFile.setUploadFilePath(sourceFilePath, "text/plain");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			aliyunFileEnd.httpFileFail(90010, "文件未找到，上传失败！");
			return;
		}
		ossFile.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				BaseLog.i("tag", String.format("上传成功：---对应的objectKey = %s", objectKey));
				aliyunFileEnd.httpFileSucceed(objectKey);
			}
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				BaseLog.i("tag", String.format("上传失败：---对应的ossException = %s", ossException.getMessage()));
				aliyunFileEnd.httpFileFail(90010, ossException.getMessage());
			}
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				BaseLog.i("tag", String.format("上传进度：---%d/%d;", byteCount, totalSize));
				aliyunFileEnd.httpFilePropress(objectKey, byteCount, totalSize);
			}
		});
	}
	/**
	 * 获取阿里云上所有的文件资源
	 * @param prefix
	 * @param listaner
	 */
	public boolean isUpdateFileByPrefix(String prefix,final IGetListObjectInfo listaner) {
		// Lists the bucket synchronously, so calling this on the main thread blocks it for the
		// network round trip.
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket ossBucket  = ossService.getOssBucket("sh13storage");
		ListObjectOption option  = new ListObjectOption();
		// With "/" as delimiter the listing covers objects directly under the prefix rather than
		// every deeper path.
		option.setDelimiter("/");
		option.setPrefix(prefix);
		// Only one request is made, so at most 500 entries reach the listener and any further
		// objects are not fetched.
		option.setMaxKeys(500);
		ListObjectResult result;
		try {
			result  = ossBucket.listObjectsInBucket(option);
		} catch (OSSException e1) {
			e1.printStackTrace();
			// On a listing error the listener is never called; the caller learns of the failure
			// only from the false return.
			return false;
		}
		List<ObjectInfo> objectList = result.getObjectInfoList();
		listaner.getAllList(objectList);
		return true;
	}
	/**
	 * Thin wrapper that forces text/plain; like upLoadToImageFile it uploads synchronously through
	 * upLoadFile.
	 */
	public void upLoadToTxtFile(String sourceFilePath,String base,String filename,String prefix,final IAliyunFileEnd aliyunFileEnd) {
		upLoadFile(sourceFilePath, base, filename, prefix, "text/plain", aliyunFileEnd);
	}
	public void upLoadToImageFile(String sourceFilePath,String base,String filename,String prefix,final IAliyunFileEnd aliyunFileEnd) {
		upLoadFile(sourceFilePath, base, filename, prefix, "image/png", aliyunFileEnd);
	}
	/**
	 * Unlike upLoad, this uploads on the calling thread and calls aliyunFileEnd before returning,
	 * with no progress callbacks.
	 */
	private void upLoadFile(String sourceFilePath,String base,String filename,String prefix,String fileType ,final IAliyunFileEnd aliyunFileEnd) {
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("sh13storage");
		final String path = BaseUtil.getInstance().getAliyunTxtFileName(base,filename,prefix);
		OSSFile ossFile = ossService.getOssFile(bucket,path);
		try {
			ossFile.setUploadFilePath(sourceFilePath, fileType);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			aliyunFileEnd.httpFileFail(90010, "文件未找到，上传失败！");
			return;
		}
		try {
			// Blocks until the upload finishes; both exception types end in httpFileFail with code
			// 90010 and skip the success call.
			ossFile.upload();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			BaseLog.i("tag", "上传失败！————————————————");
			aliyunFileEnd.httpFileFail(90010, "文件未找到，上传失败！");
			return;
		} catch (OSSException e) {
			e.printStackTrace();
			BaseLog.i("tag", "上传失败！****************");
			aliyunFileEnd.httpFileFail(90010, e.getMessage());
			return;
		}
		BaseLog.i("tag", String.format("上传成功：---对应的objectKey = %s", path));
		// Success reports the locally built key path, not a key returned by the SDK.
		aliyunFileEnd.httpFileSucceed(path);
	}
	public void downFile(String destinationPath,String paths,String base, String filename,final IAliyunFileEnd aliyunFileEnd){
		// The three parts go to the same key helper used for uploads, in the order paths, base,
		// filename.
		String path = BaseUtil.getInstance().getAliyunTxtFileName(paths, base, filename);
		downFile(destinationPath, path, aliyunFileEnd);
	}
	public void downFile(String destinationPath,String path,final IAliyunFileEnd aliyunFileEnd){
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("sh13storage");
		OSSFile ossFile = ossService.getOssFile(bucket,path);
		// Downloads asynchronously; each outcome and each progress step is forwarded to
		// aliyunFileEnd from the SDK's background work.
		ossFile.downloadToInBackground(destinationPath, new GetFileCallback() {
			@Override
			public void onSuccess(String objectKey, String filePath) {
				BaseLog.e("tag",String.format("下载成功：对应的arg0 = %s,filePath=%s",objectKey,filePath));
				// Only the object key is passed on; the local filePath appears only in the log.
				aliyunFileEnd.httpFileSucceed(objectKey);
			}
			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				aliyunFileEnd.httpFileFail(90010, ossException.getMessage());
			}
			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				aliyunFileEnd.httpFilePropress(objectKey, byteCount, totalSize);
			}
		});
	}
	/**
	 * Synchronous counterpart of the four-part downFile, building the key the same way.
	 */
	public boolean downToFile(String destinationPath,String paths,String base, String filename){
		String path = BaseUtil.getInstance().getAliyunTxtFileName(paths, base, filename);
		return downToFile(destinationPath, path);
	}
	/**
	 * Blocks until the download finishes and returns true on success or false when the SDK raises
	 * an OSSException.
	 */
	public boolean downToFile(String destinationPath,String path){
		OSSService ossService = OSSServiceProvider.getService();
		OSSBucket bucket = ossService.getOssBucket("sh13storage");
		OSSFile ossFile = ossService.getOssFile(bucket,path);
		try {
			ossFile.downloadTo(destinationPath);
		} catch (OSSException e) {
			e.printStackTrace();
			return false;
		}
		BaseLog.e("tag",String.format("下载成功：对应的arg0 = %s,filePath=%s",path,destinationPath));
		return true;
	}
	
}
