package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya open SDK: the answer to one request.
 */
public interface IDataCallBack<T> {

	void onSuccess(T result);

	void onError(int code, String message);
}
