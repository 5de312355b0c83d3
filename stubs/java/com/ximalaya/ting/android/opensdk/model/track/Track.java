package com.ximalaya.ting.android.opensdk.model.track;

/**
 * Stand-in for the Ximalaya open SDK: one audio track of a search result.
 */
public class Track {

	private final String mTrackTitle;
	private final String mDownloadUrl;

	public Track(String trackTitle, String downloadUrl) {
		mTrackTitle = trackTitle;
		mDownloadUrl = downloadUrl;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	@Override
	public String toString() {
		return "Track [trackTitle=" + mTrackTitle + ", downloadUrl=" + mDownloadUrl + "]";
	}
}
