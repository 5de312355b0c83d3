/*
 * Bundles a phone info list and optional content text with a type code that the public
 * constructors choose.
 */
package com.sh.android.macgicrubik.unity3d;

import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

import java.util.List;

public class UnityPhoneMessage {
	//1 为确认电话号码，2为发短信
	public int type;
	public List<SEPhoneInfo> phoneInfos;
	public String content;
	/**
	 * The no-argument form leaves type at 0, a value neither public constructor sets.
	 */
	public UnityPhoneMessage(){
		
	}
	
	/**
	 * Type 1, with content left null.
	 */
	public UnityPhoneMessage(List<SEPhoneInfo> phoneInfos){
		this(1,phoneInfos,null);
	}
	/**
	 * Type 2, keeping the given content.
	 */
	public UnityPhoneMessage(List<SEPhoneInfo> phoneInfos,String content){
		this(2,phoneInfos,content);
	}
	private UnityPhoneMessage(int type,List<SEPhoneInfo> phoneInfos,String content){
		this.type = type;
		this.phoneInfos = phoneInfos;
		this.content = content;
	}
}
