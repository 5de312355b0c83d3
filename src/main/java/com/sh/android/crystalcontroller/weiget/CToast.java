/*
 * A Toast subclass whose hide method cancels it, so callers can dismiss it early.
 */
package com.sh.android.crystalcontroller.weiget;

import android.content.Context;
import android.widget.Toast;

/**
 * 可以主动隐藏的提示框
 */
public class CToast extends Toast {

	public CToast(Context context) {
		super(context);
	}

	/**
	 * 隐藏提示
	 */
	public void hide() {
		cancel();
	}
}
