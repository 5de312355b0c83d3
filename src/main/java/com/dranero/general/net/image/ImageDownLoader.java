/*
 * Loads bitmaps for URLs through three tiers: an in-memory LruCache, a file at a path the caller
 * gives, and last an HTTP fetch on a three-thread pool. A format suffix such as FORMAT_MINI is
 * appended to the URL before anything else, and BaseUtil turns that full URL into the memory-cache
 * key. Requests for a URL that is already downloading share that download: the first request
 * records the URL in mDownLoadKeylist, and later requests park their Handlers in mWaitingHandlers
 * until it ends. The public show methods set a cached image or a default resource at once, and the
 * listener replaces it later.
 */
package com.dranero.general.net.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.dranero.general.utils.BaseFileUtils;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.BaseUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载管理类
 */
public class ImageDownLoader {

	/** 原始图 */
	public static final String FORMAT_SRC = null;
	/**
	 * Suffixes are appended to the URL by downloadImageForSelectFormat, so each one changes both
	 * the fetched address and the cache key; FORMAT_SRC being null means no suffix.
	 */
	public static final String FORMAT_SMALL = "@!small";
	/** 小图 */
	public static final String FORMAT_MINI = "@!mini";
	/** 宽200 */
	public static final String FORMAT_W200 = "@!w200";
	/**
	 * Created lazily by getInstance, so the Context of the first caller is the one given to the
	 * file helper.
	 */
	private static ImageDownLoader loader = null;
	/**
	 * 单利模式
	 * 
	 * @param context
	 * @return
	 */
	public static ImageDownLoader getInstance(Context context) {
		if (loader == null) {
			loader = new ImageDownLoader(context);
		}
		return loader;
	}

	/** Lru缓存 */
	private LruCache<String, Bitmap> mMemoryCache;
	private ExecutorService mImageThreadPool = null;
	private BaseFileUtils fileUtils;
	/** 正在下载的图片key队列 */
	private static final List<String> mDownLoadKeylist = Collections.synchronizedList(new ArrayList<String>());
	/** 等待正在下载的图片的请求，下载完成后一并通知 */
	private static final Map<String, List<Handler>> mWaitingHandlers = new HashMap<String, List<Handler>>();

	/**
	 * Lru缓存初始化
	 * 
	 * @param context
	 */
	private ImageDownLoader(Context context) {
		// maxMemory is in bytes and sizeOf counts bytes, so the cache gets an eighth of the heap;
		// for example, a 256 MB heap gives a budget of 33,554,432 bytes.
		final int memClass = (int) Runtime.getRuntime().maxMemory();
		final int mCacheSize = memClass / 8;
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each entry is weighed by its pixel bytes; for example, a 100x100 ARGB_8888
				// bitmap has 400 bytes per row times 100 rows, which is 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
		// After the file helper is made, the static pending-URL list is emptied, so keys left from
		// an earlier instance do not turn new requests into silent waits.
		fileUtils = new BaseFileUtils(context);
		// 清空一遍
		mDownLoadKeylist.clear();
	}

	/**
	 * Called on the Handler's thread with the decoded bitmap, or null when the download failed,
	 * and with the URL including its format suffix.
	 */
	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	/**
	 * 获取下载线程池
	 * 
	 * @return
	 */
	private ExecutorService getThreadPool() {
		// Double-checked creation. cancelTask sets the field back to null, so the next call builds
		// a fresh pool.
		if (mImageThreadPool == null) {
			synchronized (ExecutorService.class) {
				if (mImageThreadPool == null) {
					// 用3个线程来下载图片
					mImageThreadPool = Executors.newFixedThreadPool(3);
				}
			}
		}

		return mImageThreadPool;
	}

	/**
	 * 添加Bitmap到缓存中
	 * 
	 * @param key
	 * @param bitmap
	 */
	private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Null bitmaps, for example from a failed download, are skipped because LruCache rejects
		// null values.
		if (bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * 通过key获取缓存Bitmap
	 * 
	 * @param key
	 * @return
	 */
	private Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}
	
	/**
	 * 下载不同格式图片
	 * 
	 * @param url
	 * @param format
	 * @param imageFilePath
	 * @param isCache
	 * @param listener
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	private Bitmap downloadImageForSelectFormat(String url, String format, final String imageFilePath,
			final boolean isCache, final onImageLoaderListener listener) {
		// A null or empty URL returns null without calling the listener.
		if (url == null || "".equals(url)) {
			return null;
		}
		final String finalUrl;
		if (format != null) {
			finalUrl = url + format;
		} else {
			finalUrl = url;
		}
		final String subUrl = BaseUtil.getInstance().getLocalFileNameAliyunFileByUrl(finalUrl);
		/**
		 * 从缓存中或者本地中加载
		 */
		Bitmap bitmap = showCacheBitmap(subUrl, imageFilePath);
		// A download starts only when both memory and file miss; on a hit the bitmap is returned
		// at once and the listener is never called.
		if (bitmap == null) {
			final String url2 = finalUrl;
			// Created on the calling thread, so that thread needs a Looper and receives the
			// results; msg.obj may be null.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (listener != null) {
						listener.onImageLoader((Bitmap) msg.obj, url2);
					}
				}
			};
			/**
			 * 此处判断的目的在于：有时候一张图片可能多次被需要，没有必要多次下载一张图片
			 */
			synchronized (mDownLoadKeylist) {
				// A repeat request for a URL that is still downloading parks its handler and
				// returns null; that handler gets the same bitmap when the first download ends.
				if (mDownLoadKeylist.contains(finalUrl)) {
					mWaitingHandlers.get(finalUrl).add(handler);
					return null;
				} else {
					mDownLoadKeylist.add(finalUrl);
					mWaitingHandlers.put(finalUrl, new ArrayList<Handler>());
				}
			}
			// The worker notifies the first requester, saves the file, optionally caches in
			// memory, and only then drops the URL and notifies the waiters under the lock. Until
			// that last step, new requests for the URL keep joining the waiting list.
			getThreadPool().execute(new Runnable() {
				public void run() {
					Bitmap bitmap = getBitmapFormUrl(url2);
					Message msg = handler.obtainMessage();
					msg.obj = bitmap;
					handler.sendMessage(msg);
					try {
						fileUtils.savaBitmap(imageFilePath, bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Even with isCache false, the file is written, so a later call reads it from
					// disk and puts it in memory then.
					if (isCache) {
						addBitmapToMemoryCache(subUrl, bitmap);
					}
					synchronized (mDownLoadKeylist) {
						mDownLoadKeylist.remove(url2);
						List<Handler> waiting = mWaitingHandlers.remove(url2);
						// A missing waiting list is treated as empty.
						for (Handler h : waiting == null ? new ArrayList<Handler>() : waiting) {
							h.obtainMessage(0, bitmap).sendToTarget();
						}
					}
				}
			});
		}
		return bitmap;
	}

	/**
	 * Puts a bitmap in memory under the same key that a later load with this URL and format looks
	 * up.
	 */
	public void addBitmapToMemoryCache(String url,String format,Bitmap bitmap) {
		final String finalUrl;
		if (format != null) {
			finalUrl = url + format;
		} else {
			finalUrl = url;
		}
		BaseLog.i("tag", "addBitmapToMemoryCache:finalUrl:"+finalUrl);
		final String subUrl = BaseUtil.getInstance().getLocalFileNameAliyunFileByUrl(finalUrl);
		BaseLog.i("tag", "addBitmapToMemoryCache:subUrl:"+subUrl);
		addBitmapToMemoryCache(subUrl, bitmap);
	}

	/**
	 * 下载小图
	 * 
	 * @param imageUrl
	 * @param imageFilePath
	 * @param isCache
	 * @param listener
	 * @return
	 */
	@SuppressLint("HandlerLeak")
	private Bitmap downloadImageForMini(String imageUrl, final String imageFilePath, final boolean isCache,
			final onImageLoaderListener listener) {
		return downloadImageForSelectFormat(imageUrl, FORMAT_MINI, imageFilePath, isCache, listener);
	}

	/**
	 * Checks memory first, then the file if it exists and has a non-zero size. A file hit is also
	 * put in memory whatever the caller's isCache was; null means neither tier had the image.
	 */
	private Bitmap showCacheBitmap(String subUrl, String imageFilePath) {
		Bitmap bitmap = null;
		/**
		 * 从缓存中加载
		 */
		if (getBitmapFromMemCache(subUrl) != null) {
			BaseLog.i("image", "从缓存中加载图片:" + subUrl);
			bitmap = getBitmapFromMemCache(subUrl);
		} else if (fileUtils.isFileExists(imageFilePath) && fileUtils.getFileSize(imageFilePath) != 0) {
			/**
			 * 从本地加载
			 */
			BaseLog.i("image", "从本地加载图片:" + imageFilePath);
			Bitmap mBitmap = fileUtils.getBitmap(imageFilePath);
			addBitmapToMemoryCache(subUrl, mBitmap);
			bitmap = mBitmap;
		}
		return bitmap;
	}

	/**
	 * 根据图片的url路径获得Bitmap对象
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapFormUrl(String url) {
		// Any failure, including a connect or read timeout after 10 seconds, is logged and gives
		// null; decodeStream also returns null for bytes it cannot decode.
		BaseLog.i("TAG", "从网络获取图片：" + url);
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		try {
			URL mImageUrl = new URL(url);
			con = (HttpURLConnection) mImageUrl.openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setDoInput(true);
			con.setDoOutput(false);
			bitmap = BitmapFactory.decodeStream(con.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return bitmap;
	}


	/**
	 * 取消所有加载图片的任务
	 */
	public synchronized void cancelTask() {
		// shutdownNow interrupts running downloads and drops queued ones; clearing the pending
		// list lets later requests for those URLs start new downloads.
		if (mImageThreadPool != null) {
			mImageThreadPool.shutdownNow();
			mImageThreadPool = null;
			mDownLoadKeylist.clear();
		}
	}


	/**
	 * Shows the cached, file or default image at once; if a download starts, the listener sets the
	 * real bitmap when it arrives.
	 */
	public synchronized void showImageForFormat(Context context,final String format, final ImageView image, final int defaultReouseId,
			String imageUrl, String imageFilePath, final boolean isCache) {
		Bitmap bitmap = downloadImageForSelectFormat(imageUrl, format, imageFilePath, isCache, new onImageLoaderListener() {
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (image != null && bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(getDefault(context, defaultReouseId));
		}
	}
	
	/**
	 * Always uses the URL with no suffix, always caches, and returns the default image while the
	 * download is pending.
	 */
	public Bitmap getImageBitmap(Context context,String imageUrl, String imageFilePath,
			final int defaultReouseId, onImageLoaderListener listener) {
		Bitmap bitmap = downloadImageForSelectFormat(imageUrl,FORMAT_SRC, imageFilePath, true, listener);
		if (bitmap == null) {
			bitmap = getDefault(context, defaultReouseId);
		}
		return bitmap;
	}

	public synchronized void showImageForMini(Context context,final ImageView image, final int defaultResource, final String mImageUrl,
			String imageFilePath, final boolean isCache) {
		final Bitmap bitmap = downloadImageForMini(mImageUrl, imageFilePath, isCache, new onImageLoaderListener() {
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (image != null && bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			}
		});
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(getDefault(context, defaultResource));
		}
	}

	/**
	 * 获得默认图片
	 * 
	 * @param context
	 * @param defaultReouseId
	 * @return
	 */
	private Bitmap getDefault(Context context, int defaultReouseId) {
		// Defaults share the memory cache under "default" plus the resource id, so each resource
		// is decoded once until it is evicted.
		Bitmap defaultMap = getBitmapFromMemCache("default" + defaultReouseId);
		if (defaultMap == null) {
			defaultMap = BitmapFactory.decodeResource(context.getResources(), defaultReouseId);
			addBitmapToMemoryCache("default" + defaultReouseId, defaultMap);
		}
		return defaultMap;
	}

	/**
	 * 根据图片地址获得图片
	 * 
	 * @param mImageUrl
	 * @param imageFilePath
	 * @param listener
	 * @return
	 */
	public synchronized Bitmap getImageByImageUrl(Context context,String mImageUrl, int defaultReouseId, String imageFilePath,
			boolean isCache,  onImageLoaderListener listener) {
		// Uses the mini format; unlike getDefault, the fallback here is decoded again on each call
		// and not cached.
		Bitmap bitmap = downloadImageForMini(mImageUrl, imageFilePath, isCache, listener);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), defaultReouseId);
		}
		return bitmap;
	}
	
}
