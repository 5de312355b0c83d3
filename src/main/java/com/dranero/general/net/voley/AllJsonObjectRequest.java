/*
 * Volley JSON-object request that always uses POST and adds its own handling for gzip-encoded
 * replies. When Content-Encoding is gzip in any letter case, getRealString unpacks the body and it
 * is parsed as a JSONObject with cache headers taken from the response. Otherwise
 * JsonObjectRequest's own parsing runs.
 */
package com.dranero.general.net.voley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AllJsonObjectRequest  extends JsonObjectRequest {

    public AllJsonObjectRequest(String url, JSONObject jsonRequest,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // POST is fixed whatever the caller intends.
        super(Method.POST, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String gzipType = response.headers.get("Content-Encoding");
            // getRealString returns whatever text it read before a failure, possibly empty, so a
            // broken body usually ends as a ParseError from the JSONObject constructor.
            if ("GZIP".equalsIgnoreCase(gzipType)) {
                String jsonString = getRealString(response.data);
                result = Response.success(  new JSONObject(jsonString)
                        , HttpHeaderParser.parseCacheHeaders(response));
            } else {
                result = super.parseNetworkResponse(response);
            }
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private int getShort(byte[] data) {
        // Builds a big-endian 16-bit value from two bytes; the second is masked so its sign does
        // not spread, so 0x1f and 0x8b give 0x1f8b.
        return (data[0] << 8) | data[1] & 0xff;
    }
    private String getRealString(byte[] data) {
        // gzip data starts with the bytes 0x1f 0x8b
        boolean t = (getShort(new byte[] {data[0], data[1]}) == 0x1f8b);

        StringBuilder sb = new StringBuilder();
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // A body labelled gzip but lacking the magic bytes is read as plain text.
            InputStream in = t ? new GZIPInputStream(bis) : bis;
            // Lines are joined without their line breaks, which does not matter to JSON; the
            // default charset decodes the text.
            BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
            for (String line = r.readLine();
                 line != null;
                 line = r.readLine())
                sb.append(line);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
