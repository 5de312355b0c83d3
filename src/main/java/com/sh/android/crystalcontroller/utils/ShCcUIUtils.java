/*
 * Converts between dip, sp and pixel sizes using the display metrics of the context given at
 * construction. Each call reads the metrics again, so results follow the current configuration.
 */
package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

@SuppressLint("SimpleDateFormat")
public class ShCcUIUtils {
	
	private static String TAG = ShCcUIUtils.class.getSimpleName();
	
	private Context context;

	public ShCcUIUtils(Context context) {
	    this.context = context;
	}
	public static final int ZINDEX_START = 9;
	public static final int ZINDEX_LINE = 10;
	public static final int ZINDEX_END = 11;




	private Resources getResources(Context context) {
		// Uses the stored field and not its argument, so the context passed in has no effect.
		return this.context.getResources();
	}

    /**
     * dip转为PX
     */
	public float dip2px(float dipValue) {
		DisplayMetrics dm = getResources(context).getDisplayMetrics();

		float scale = dm.density;
		// With density 1.5, 5 dip gives 7.5 + 0.5 = 8.0. The float is returned unrounded, so the
		// +0.5 only rounds once the caller casts the result to int.
		return (dipValue * scale + 0.5f);
	}


    /**
     * px转dp
     * @param px 要转化的px尺寸，单位为px
     * @return 转化后的dp尺寸
     */
	public float px2dip(int px) {
		DisplayMetrics dm = getResources(context).getDisplayMetrics();

		float scale = dm.density;
        // px is an int divided by a float, so no integer truncation occurs: 3 px at density 2.0
        // gives 1.5 + 0.5 = 2.0.
        return (float) ((px / scale) + 0.5f);
	}


    /**
     * sp转px
     * @param sp 要转化的sp尺寸
     * @return 转化后的px尺寸
     */

	public float sp2px(float sp) {
		DisplayMetrics dm = getResources(context).getDisplayMetrics();

		float scale = dm.scaledDensity;
		// Uses scaledDensity, which also reflects the user's font-size setting, and adds no
		// rounding offset.
		return sp * scale;
	}





}
