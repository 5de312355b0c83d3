package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk): the request entry point.
 * Ximalaya's catalogue is played by a small track list, a JSON file read from the path in the
 * system property "ximalaya.tracks" (default stubs/ximalaya-tracks.json): an array of
 * {"trackTitle","albumTitle","announcer","tags","categoryId","downloadUrl"}.
 * A track search (q = keywords split by spaces, category_id, page) keeps the tracks of that
 * category in which any keyword occurs in the title, album, announcer or tags, the ones matching
 * more keywords first, TRACKS_PER_PAGE to a page. The answer comes on the main looper.
 */
public class CommonRequest {

	private static final int TRACKS_PER_PAGE = 20;
	private static final CommonRequest sInstance = new CommonRequest();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private String mAppSecret;

	private CommonRequest() {
	}

	public static CommonRequest getInstanse() {
		return sInstance;
	}

	public void init(Context context, String appSecret) {
		mContext = context;
		mAppSecret = appSecret;
	}

	public static void getSearchedTracks(final Map<String, String> params, final IDataCallBack<SearchTrackList> callBack) {
		final CommonRequest request = getInstanse();
		new Thread() {
			@Override
			public void run() {
				final SearchTrackList result;
				final String error;
				if (request.mContext == null) {
					result = null;
					error = "sdk not initialised";
				} else {
					SearchTrackList found = null;
					String failed = null;
					try {
						found = search(params);
					} catch (Exception e) {
						failed = "track list unreadable: " + e.getMessage();
					}
					result = found;
					error = failed;
				}
				request.mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (error != null) {
							callBack.onError(-1, error);
						} else {
							callBack.onSuccess(result);
						}
					}
				});
			}
		}.start();
	}

	private static SearchTrackList search(Map<String, String> params) throws Exception {
		String path = System.getProperty("ximalaya.tracks", "stubs/ximalaya-tracks.json");
		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		JSONArray all = JSON.parseArray(text);
		String q = params.get("q") == null ? "" : params.get("q").trim();
		String[] keywords = q.isEmpty() ? new String[0] : q.split("\\s+");
		String category = params.get("category_id");
		int page = params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));

		final List<JSONObject> hits = new ArrayList<JSONObject>();
		final List<Integer> scores = new ArrayList<Integer>();
		for (int i = 0; i < all.size(); i++) {
			JSONObject track = all.getJSONObject(i);
			if (category != null && !category.equals(track.getString("categoryId"))) {
				continue;
			}
			String where = (track.getString("trackTitle") + " " + track.getString("albumTitle") + " "
					+ track.getString("announcer") + " " + track.getString("tags")).toLowerCase();
			int score = 0;
			for (String keyword : keywords) {
				if (where.contains(keyword.toLowerCase())) {
					score++;
				}
			}
			if (score > 0) {
				hits.add(track);
				scores.add(score);
			}
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < hits.size(); i++) {
			order.add(i);
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return scores.get(b) - scores.get(a);
			}
		});
		List<Track> tracks = new ArrayList<Track>();
		for (int i = (page - 1) * TRACKS_PER_PAGE; i < order.size() && i < page * TRACKS_PER_PAGE; i++) {
			JSONObject track = hits.get(order.get(i));
			tracks.add(new Track(track.getString("trackTitle"), track.getString("downloadUrl")));
		}
		return new SearchTrackList(tracks);
	}
}
