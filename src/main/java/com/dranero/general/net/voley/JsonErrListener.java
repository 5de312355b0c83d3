/*
 * Volley error listener that maps each VolleyError subtype to a numeric code and a Chinese hint
 * message. It logs both with the request tag and passes them to errDate on the
 * IVolleyRequestlistener, if one was given.
 */
package com.dranero.general.net.voley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dranero.general.utils.BaseLog;

public class JsonErrListener implements Response.ErrorListener{
	
	private String requestTag;
	private ShVolley.IVolleyRequestlistener listener;
	public JsonErrListener(String requestTag,ShVolley.IVolleyRequestlistener listener){
		this.requestTag = requestTag;
		this.listener = listener;
	}

	 /**
	  * Codes for errors that have no HTTP status; the fields are public and not final.
	  */
	 public static int ERR_CODE_JSON_PARSE = 20004;
     public static int ERR_CODE_NETWORK = 20002;
     public static int ERR_CODE_TIME_OUT = 20001;
	@Override
	public void onErrorResponse(VolleyError error) {
		// -1 and the generic message remain for any error type that no branch matches.
		int errCode = -1;
		String message = "网络错误";
		if (error instanceof TimeoutError) {
			errCode = ERR_CODE_TIME_OUT;
			message = "网络连接超时，请重新连接";
		} else if (error instanceof ServerError || error instanceof AuthFailureError) {
			NetworkResponse response = error.networkResponse;
			if (response != null) {
				errCode = response.statusCode;
			}
		} else if (error instanceof NetworkError || error instanceof NoConnectionError) {
			errCode = ERR_CODE_NETWORK;
			message = "网络未连接，请开启网络!";
		} else if (error instanceof ParseError) {
			errCode = ERR_CODE_JSON_PARSE;
			message = "Json数据解析异常";
		}
		
		BaseLog.i("tag", "request("+requestTag+")errCode:"+errCode+";errMessage:"+error.getMessage()+";hintMessage"+message);
		if(listener != null )
		listener.errDate(errCode, message);
	}

}
