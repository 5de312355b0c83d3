package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class ShContinueRun {
	private static final long CONTINUE_RUN_INTERVAL = 1000 * 10;  //10秒
	
	public static long getNextTime(){
        // Ten seconds ahead: a current time of 1000 ms returns 11000 ms.
        return System.currentTimeMillis() + CONTINUE_RUN_INTERVAL;
    }
	@SuppressLint("NewApi")
	public static void setNextRunToSystem(Context context){
	}
	
	public static void cancleRunToSystem(Context context){
	}
}
