/*
 * Converts text to pinyin with the ETPyin native call, and falls back to ETPyinEx when encoding is
 * unsupported.
 */
package com.sh.android.crystalcontroller.remote;

import android.util.Log;

import et.song.jni.ETPyin;
import et.song.jni.ETPyinEx;

import java.io.UnsupportedEncodingException;

/**
 * 拼音库工具
 * 
 */
public class PingYinUtil
{

	public static String getPingYin(String input)
	{
		String back = null;
		try
		{
			Log.i("zqw", "-------------------->" + input);
			back = ETPyin.Pyin(input, 2);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// The fallback call takes no mode argument.
			back = ETPyinEx.Pyin(input);
		}
		return back;
	}

}
