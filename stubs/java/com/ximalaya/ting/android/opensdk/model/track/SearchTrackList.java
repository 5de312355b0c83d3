package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK: one page of a track search.
 */
public class SearchTrackList {

	private final List<Track> mTracks;

	public SearchTrackList(List<Track> tracks) {
		mTracks = tracks;
	}

	public List<Track> getTracks() {
		return mTracks;
	}

	@Override
	public String toString() {
		return "SearchTrackList [tracks=" + mTracks + "]";
	}
}
