/*
 * Searches audio tracks by keyword through the SDK's CommonRequest and passes the result or the
 * error code to a XimalayaCallBack.
 */
package com.sh.android.macgicrubik.utils;

import android.util.Log;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放喜马拉雅有关方法
 */
public class XimalayaSdkUtil {


    public interface XimalayaCallBack {
        void success(SearchTrackList list);

        void error(int errorCode, String errorMessage);
    }

    /*
     * name 需要搜索的音乐的名字
     * */
    public static void getMusic(String name, final XimalayaCallBack callBack) {
        // Query parameters are the keyword, category id 2 and page 1, so only the first result
        // page is ever requested.
        Map<String, String> map = new HashMap<>();
        //关键字
        map.put("q", name);
        //分类ID为2
        map.put("category_id", "2");
        map.put("page", "1");

        // Each SDK callback logs and then forwards directly to callBack; the track list is passed
        // through without filtering.
        CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                Log.i("tag", "tester------------------SearchTrackList>" + searchTrackList.toString());
                callBack.success(searchTrackList);
            }

            @Override
            public void onError(int code, String message) {
                Log.i("tag", "tester------------------code>" + code + " error>" + message);
                callBack.error(code, message);
            }
        });
    }
}
