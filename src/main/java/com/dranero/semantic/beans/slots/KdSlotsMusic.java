/*
 * Holds a music request as four independent strings; any left unset stays null, e.g. setting only
 * artist leaves song, album and category null, and toString prints them as null.
 */
package com.dranero.semantic.beans.slots;

/**
 * 客达音乐内容
 */
public class KdSlotsMusic {
	private String song;
	private String artist;
	private String album;
	private String category;

	public String getSong() {
		return song;
	}
	public void setSong(String song) {
		this.song = song;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String toString() {
		return "KdSlotsMusic [song=" + song + ", artist=" + artist + ", album=" + album + ", category=" + category + "]";
	}
}
