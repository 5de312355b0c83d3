/*
 * Holds two blocking HTTP helpers, and each one runs on the calling thread until it is done. post
 * opens a GET on a port-8000 subscription path and keeps decoding Packets from the response body,
 * letting each respond with the given context. It stops when closeReader sets IS_STOP or when a
 * read fails. The stream is kept in a static field so closeReader, called from another thread, can
 * close it and unblock a pending decode. postRelease sends one encoded Packet as a POST body and
 * reports the whole reply as a UTF-8 string, or the status code, through IHttpRespond.
 */
package com.sh.android.crystalcontroller.http;

import android.content.Context;
import android.util.Log;

import com.sh.android.crystalcontroller.packets.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SdkHttpRequest {

    private static final String TAG = SdkHttpRequest.class.getSimpleName();

    /**
     * This field is shared by post and closeReader and holds one stream at a time, so a second
     * post replaces the one tracked here.
     */
    private static InputStream mInput;

    /**
     * postRelease uses this callback. httpSuccessed receives the response body. httpFail receives
     * the HTTP status, or 0 when an IOException happens before any status was read.
     */
    public interface IHttpRespond {
        void httpSuccessed(String respond);

        void httpFail(int statusCode);
    }

    /**
     * It is volatile so the stop written by closeReader is seen by the thread looping in post.
     */
    public static volatile boolean IS_STOP ;

    /**
     * The flag is set before the stream is closed, so the decode that then fails with IOException
     * leaves the loop through break instead of reading again.
     */
    public static void closeReader(){
        IS_STOP =true;
        if(mInput!=null){
            try {
                mInput.close();
                mInput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void post(String listenIp, String listenId, final Context connect){
        // The flag is cleared so that a post made after an earlier closeReader can loop again.
        IS_STOP = false;
        String requestURL = String.format("http://%s:8000/sub/%s", listenIp, listenId);
        String charset = "utf-8";
        Log.e("zq","================================requestURL："+ requestURL);
        HttpURLConnection conn = null;
        boolean useContent = false;
        DataOutputStream dos = null;
        try {
            URL url = new URL(requestURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Charset", charset);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/octet-stream");

            // Reading the response code sends the request. Any status other than 200 skips the
            // read loop and goes straight to the finally block.
            int res = conn.getResponseCode();

            Log.e("zq","===============================response code:" + res);


            if (200 == res) {
                mInput = conn.getInputStream();
                Packet pack ;
                // A null decode is skipped and reading goes on. Only IS_STOP or an IOException
                // ends the loop.
                while(!IS_STOP){
                    try {
                        pack = Packet.decode(mInput);
                        if (pack != null) {
                            pack.respond(connect);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                return;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            try {
                // The field is copied to a local first, because closeReader may set it to null at
                // the same moment on another thread.
                InputStream in = mInput;
                if(in!=null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (useContent) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }
    }

    public static void postRelease(String requestUrl, String requestId,Packet packet, IHttpRespond httpEnd) {

        String requestURL = String.format("%s/app-restful-api/util/pushMessager.do", requestUrl);
        String charset = "utf-8";
        Log.e(TAG, "requestURL：" + requestURL);
        HttpURLConnection conn = null;
        boolean useContent = false;
        int res = 0;
        DataOutputStream dos = null;
        InputStream input = null;
        try {
            URL url = new URL(requestURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Charset", charset);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setDoOutput(true);

            // The body must be fully written before getResponseCode is called, because asking for
            // the response completes the request.
            packet.encode(conn.getOutputStream());

            // If encoding throws first, res is still 0, so the catch reports httpFail(0).
            res = conn.getResponseCode();

            Log.e(TAG, "response code:" + res);


            if (200 == res) {

                input = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int b;
                // The reply is gathered whole until end of stream and decoded once, so multi-byte
                // UTF-8 characters are never split across reads.
                while ((b = input.read()) != -1){
                    bos.write(b);
                }
                String respond = bos.toString(charset);

                Log.i("tag", "-->"+respond);
                httpEnd.httpSuccessed(respond);
            } else {
                httpEnd.httpFail(res);
            }
        } catch (IOException e) {
            e.printStackTrace();
            httpEnd.httpFail(res);
        } finally {
            try {
                if(input!=null){
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (useContent) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null)
                conn.disconnect();
        }

    }
}
