/*
 * Wraps one Volley request queue in a process-wide singleton for JSON, Gson and image requests.
 * getInstance keeps the Context from its first call, and both the queue and the ImageLoader are
 * built lazily from that Context, so getInstance must run before any load method. The JSON and
 * Gson helpers stamp each request with a time-based tag, log it, turn off caching, enqueue it and
 * return the tag, which callers can pass to cancelPendingRequests. Results reach the caller's
 * IVolleyRequestlistener through JsonOkListener and JsonErrListener.
 */
package com.dranero.general.net.voley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ShVolley {

	public static final String TAG = "VolleyPatterns";

	private static ShVolley mInstance;

	private static Context mContext;

	/** request的tag */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat REQUEST_TAG = new SimpleDateFormat("mmssSSS");

	/**
	 * volatile so the double-checked null test in getRequestQueue sees a fully built queue when
	 * another thread created it.
	 */
	private volatile RequestQueue mRequestQueue;

	ImageLoader mImageLoader;

	public static synchronized ShVolley getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ShVolley();
			// Only the first caller's Context is kept; later calls return the existing instance
			// and ignore their argument.
			mContext = context;
		}
		return mInstance;
	}

	protected ImageLoader getImageLoader() {
		if (mImageLoader == null)
			mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache(mContext));
		return mImageLoader;
	}

	protected RequestQueue getRequestQueue() {
		if (mRequestQueue == null)
			synchronized (ShVolley.class) {
				if (mRequestQueue == null)
					mRequestQueue = Volley.newRequestQueue(mContext);
			}
		return mRequestQueue;
	}

	/**
	 * Does nothing until some request has created the queue.
	 */
	protected void cancelPendingRequests(Object tag) {
		if (mRequestQueue != null)
			mRequestQueue.cancelAll(tag);
	}

	protected String loadPostJson(String url, JSONObject request, IVolleyRequestlistener primiseRequestListener) {
		String requestTag = getRequestTag();
		AllJsonObjectRequest srReq = new AllJsonObjectRequest(url, request, new JsonOkListener<JSONObject>(
				mContext, primiseRequestListener, requestTag), new JsonErrListener(requestTag,
				primiseRequestListener));
		srReq.setTag(requestTag);
		Log.e("tag", "request(" + requestTag + ")" + "url:" + url
				+ (request == null ? "\r\n get request" : "\r\n post data:" + request.toString()));
		srReq.setShouldCache(false);
		getRequestQueue().add(srReq);
		return requestTag;
	}

	protected <T> String loadPostGson(String url, Class<T> cla, Object requestDate,
			IVolleyRequestlistener primiseRequestListener) {
		String requestTag = getRequestTag();
		GsonRequest<T> request = new GsonRequest<>(url, cla, requestDate,
				new JsonOkListener<>(mContext, primiseRequestListener, requestTag), new JsonErrListener(
						requestTag, primiseRequestListener));
		request.setTag(requestTag);
		Log.e("tag", "request(" + requestTag + ")" + "url:" + url
				+ (request == null ? "\r\n get request" : "\r\n post data:" + request.getmJsonRequest()));
		request.setShouldCache(false);
		getRequestQueue().add(request);
		return requestTag;
	}

	/**
	 * Max width and height of 0 leave the bitmap unscaled, and RGB_565 uses two bytes per pixel
	 * with no alpha; any error hands defaultBitmap to the listener instead.
	 */
	protected void loadImageRequest(final String imageUrl, final IImageLoad listener, final Bitmap defaultBitmap) {
		ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				listener.loadBitmap(response);
			}
		}, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.loadBitmap(defaultBitmap);
			}
		});
		imageRequest.setShouldCache(true);
		getRequestQueue().add(imageRequest);
	}

	protected void loadImageLoader(String url, ImageLoader.ImageListener listener) {
		getImageLoader().get(url, listener);
	}

	private String getRequestTag() {
		// Locks the shared formatter because SimpleDateFormat keeps mutable state and is not
		// thread-safe.
		synchronized (REQUEST_TAG) {
			return REQUEST_TAG.format(new Date());
		}
	}

	/**
	 * interface to responce volley request response
	 */
	public interface IVolleyRequestlistener {

		public void okDate(Object date);

		public void errDate(int errCode, String errDis);
	}

	public interface IImageLoad {

		public void loadBitmap(Bitmap bitmap);
	}
}
