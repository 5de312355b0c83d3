/*
 * Volley request that turns a request object into JSON with fastjson, sends it by POST, and parses
 * the reply into an instance of the given class. The public constructor converts the object and
 * hands it to the private one, which also sets the retry policy. parseNetworkResponse unpacks gzip
 * replies through getRealString and otherwise decodes the bytes with the charset named in the
 * headers. It then passes the text to JSON.parseObject.
 */
package com.dranero.general.net.voley;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class GsonRequest<T> extends JsonRequest<T> {
    private static final String TAG = "GsonRequest";
    /**
     * Starting timeout for DefaultRetryPolicy, in milliseconds.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    private Class<T> mClass;
    private String mJsonRequest;
    
    public String getmJsonRequest() {
		return mJsonRequest;
	}
    
    /**
     * 以JSON字符串作为请求体
     * @param method
     * @param url
     * @param meClass
     * @param jsonRequest
     * @param listener
     * @param errorListener
     */
    private GsonRequest(int method,String url,Class<T> meClass,String jsonRequest,
    		Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // jsonRequest is already a String, so toString gives the same text; null is passed on
        // unchanged.
        super(method, url ,(jsonRequest == null) ? null : jsonRequest.toString(),
                listener, errorListener);
        // At most two attempts: one retry with multiplier 1.0, so the retry's timeout grows to
        // 10000 + 10000 × 1.0 = 20000 ms.
        setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS, 1, 1.0F));
        // Kept so getmJsonRequest can return the body that was sent.
        mJsonRequest = jsonRequest;
        mClass = meClass;
    }

    /**
     * 
     * @param url
     * @param meClass
     * @param request
     * @param listener
     * @param errorListener
     */
    public GsonRequest(String url,Class<T> meClass,Object request,
    		Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null request object gives a null body; any other object is turned into a JSON string
        // by fastjson.
        this(Method.POST, url,meClass,
        		(request == null) ? null : JSON.toJSONString(request),
        				listener, errorListener);
    }

    /**
     * 将响应解析为mClass对象
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	Response<T> result;
        try {
        	String jsonString;
        	String gzipType =  response.headers.get("Content-Encoding");
        	if("GZIP".equalsIgnoreCase(gzipType)){
        		jsonString = getRealString(response.data);
        		// null here means the gzip body could not be read, and it is reported as a
        		// VolleyError that carries the response.
        		if (jsonString == null) {
        			return Response.error(new VolleyError(response));
        		}
        	}else{
        		jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
        	}
            // Cache headers from the response are attached so Volley's cache can store the parsed
            // result.
            result = Response.success(JSON.parseObject(jsonString, mClass),
            		HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new VolleyError(response));
        }
        return result;
    }

    private int getShort(byte[] data) {
        return (data[0] << 8) | data[1] & 0xff;
    }
    /**
     * Same unpacking as in AllJsonObjectRequest, except that a read failure returns null instead
     * of partial text.
     */
    private String getRealString(byte[] data) {
        // gzip data starts with the bytes 0x1f 0x8b
        boolean t = (getShort(new byte[] {data[0], data[1]}) == 0x1f8b);

        StringBuilder sb = new StringBuilder();
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            InputStream in = t ? new GZIPInputStream(bis) : bis;
            BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
            for (String line = r.readLine();
                 line != null;
                 line = r.readLine())
                sb.append(line);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
