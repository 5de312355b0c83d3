/*
 * Adds cleanui and animation ints to the inherited state, which the three-argument constructor
 * passes up to the parent.
 */
package com.sh.android.macgicrubik.unity3d;

public class UntiyVoiceState extends UnityState{

	public int cleanui;
	public int animation;
	
	public UntiyVoiceState(){
		
	}
	
	public UntiyVoiceState(int state,int cleanui,int animation){
		super(state);
		this.cleanui = cleanui;
		this.animation = animation;
	}
}
