/*
 * Empty LinearLayout whose static width and height fields are shared by all instances.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Context;
import android.widget.LinearLayout;

public class FloatWindowBigView extends LinearLayout {

	public static int viewWidth;

	public static int viewHeight;

	public FloatWindowBigView(Context context) {
		super(context);
	}

}
