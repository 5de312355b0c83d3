/*
 * Holds a single int state and is the base of the weather and voice-state payloads.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnityState {

	public int state;
	public UnityState(){
		
	}
	public UnityState(int state){
		this.state = state;
	}
}
