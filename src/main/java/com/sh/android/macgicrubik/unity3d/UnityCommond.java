/*
 * Wraps an int type code and an arbitrary message object together as one command.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnityCommond {

	public Object Message;
	
	public int TypeId;

	public UnityCommond(){
		
	}
	public UnityCommond(int typeID,Object message){
		TypeId = typeID;
		Message = message;
	}

}
