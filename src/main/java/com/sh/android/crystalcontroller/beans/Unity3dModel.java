/*
 * Message parsed from JSON by fastjson into an integer type id and a message string.
 */
package com.sh.android.crystalcontroller.beans;

import com.alibaba.fastjson.JSON;

public class Unity3dModel {
	public int TypeId;
	public String Message;
	
	public static Unity3dModel toModel(String json){
		return JSON.parseObject(json, Unity3dModel.class);
	}

}
