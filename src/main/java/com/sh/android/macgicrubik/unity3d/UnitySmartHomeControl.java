/*
 * Pairs a smart-home id string with an int type; the constructor takes type first and id second.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnitySmartHomeControl {

	public String SmartId;
	
	public int SmartType;
	
	public UnitySmartHomeControl(){
		
	}
	
	public UnitySmartHomeControl(int type,String id){
		SmartId = id;
		SmartType = type;
	}
}
