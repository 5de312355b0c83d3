/*
 * Volley success listener that logs each result with its request tag and passes it on. An
 * ShBaseBean with ret 0 goes to okDate, any other ret goes to errDate with the bean's message, and
 * results that are not beans go straight to okDate.
 */
package com.dranero.general.net.voley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.dranero.general.beans.ShBaseBean;

public class JsonOkListener<T> implements Response.Listener<T>{

	private String Tag = "JsonOkListener";
	private ShVolley.IVolleyRequestlistener listener;
	private String requestTag;
	private Context context;
	public JsonOkListener(Context context,ShVolley.IVolleyRequestlistener listener,
			String requestTag){
		this.listener = listener;
		this.context = context;
		this.requestTag = requestTag;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(T result) {

		Log.i(Tag,"request("+requestTag+")result:"+String.valueOf(result));
		
		if(listener != null ){
			// A null result is not an ShBaseBean, so it reaches okDate.
			if(result instanceof ShBaseBean){
				ShBaseBean bean = (ShBaseBean)result;
				if(bean.getRet() == 0){
					listener.okDate(result);
				}else{
					listener.errDate(bean.getRet(), bean.getMsg());
				}
			}else{
				listener.okDate(result);
			}
		}
		
		
	}

}
