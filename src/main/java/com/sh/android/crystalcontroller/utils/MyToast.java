/*
 * Builds a centered, short-duration toast from the custom layout and keeps its text view. setText
 * then changes the message of the same toast, and show can be called again to redisplay it.
 */
package com.sh.android.crystalcontroller.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.android.crystalcontroller.R;

public class MyToast {
	private TextView mTextView;
	private Toast toast;
	public MyToast(Context context,String txt) {
		View layout = LayoutInflater.from(context).inflate(R.layout.custom, null);
		mTextView = (TextView) layout.findViewById(R.id.c_txt);
		mTextView.setText(txt);
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
	}
	
	public void setText(String txt) {
		mTextView.setText(txt);
	}
	public void show() {
		toast.show();
	}
}
