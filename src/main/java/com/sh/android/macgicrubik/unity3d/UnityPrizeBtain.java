/*
 * Groups a list of prize history records with a result state, a brush time and a begin-time
 * string.
 */
package com.sh.android.macgicrubik.unity3d;

import java.util.List;

public class UnityPrizeBtain {
	public List<PrizeBtainHis> Prizes;
	public int RetState;
	public int BrushTime;
	public String BeginTime;
	
	/**
	 * Leaves Prizes and BeginTime null and both ints at 0.
	 */
	public UnityPrizeBtain(){
		
	}
	
	public UnityPrizeBtain(List<PrizeBtainHis> prizes,int retState,int brushTime,String beginTime){
		Prizes = prizes;
		RetState = retState;
		BrushTime = brushTime;
		BeginTime = beginTime;
	}
}
