/*
 * Holds one URL string; the no-argument form leaves it null.
 */
package com.sh.android.macgicrubik.unity3d;

public class UntiyPlayVideo {
	
	public String url;
	
	public UntiyPlayVideo(){
		
	}
	
	public UntiyPlayVideo(String url){
		this.url = url;
	}
}
