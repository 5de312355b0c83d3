/*
 * Static shortcuts over the ShVolley singleton got from the Application: JSON-object posts, object
 * posts parsed into a given class with ShBaseBean as the default, and image loads into an
 * ImageView. Each method only picks arguments and forwards them; the requests and callbacks run
 * inside ShVolley.
 */
package com.dranero.general.net.voley;

import android.app.Application;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.dranero.general.beans.ShBaseBean;

import org.json.JSONObject;

public class SdkShVolley {
    public static void postMessage(Application application, String requestUrl, JSONObject jsonObject, ShVolley.IVolleyRequestlistener listener){
        ShVolley.getInstance(application).loadPostJson(requestUrl, jsonObject, listener);
    }

    public static <T> void loadDefaultJsonMessage(Application application, String requestUrl, Class<T> resultcla, Object requestDate, ShVolley.IVolleyRequestlistener listener){
        ShVolley.getInstance(application).loadPostGson(requestUrl, resultcla, requestDate, listener);
    }



    /**
     * Same as the overload above, with the result class fixed to ShBaseBean.
     */
    public static <T> void loadDefaultJsonMessage(Application application,String requestUrl, Object requestDate,  ShVolley.IVolleyRequestlistener listener){
        ShVolley.getInstance(application).loadPostGson(requestUrl, ShBaseBean.class, requestDate, listener);
    }
    /**
     * Forwards with ShBaseBean as the class to the overload below, which takes the class before
     * the URL.
     */
    public static <T> void loadJsonMessage(Application application,String requestUrl, Object requestDate , ShVolley.IVolleyRequestlistener listener){
        loadJsonMessage( application, ShBaseBean.class,
                requestUrl,  requestDate, listener);
    }
    public static <T> void loadJsonMessage(Application application,Class<T> requestclass,String requestUrl, Object requestDate , ShVolley.IVolleyRequestlistener listener){
        ShVolley.getInstance(application).loadPostGson(requestUrl, requestclass, requestDate, listener);
    }

    public static void loadImage(Application application,String requestUrl, ImageView imageView){
        // Volley's stock listener shows ic_menu_rotate while the image loads and ic_delete if
        // loading fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                android.R.drawable.ic_menu_rotate, android.R.drawable.ic_delete);
        ShVolley.getInstance(application).loadImageLoader(requestUrl, listener);
    }

}
