/*
 * Wait dialog built on ConnectBleDialog that, when shown, schedules message mId on the caller's
 * Handler after mTime milliseconds and remembers a hint. dismissDialog(0) closes it silently,
 * while dismissDialog(1) closes it and toasts the hint only if it is still showing.
 */
package com.sh.android.crystalcontroller.dialog;

import android.app.Activity;
import android.os.Handler;

import com.dranero.general.utils.BaseToast;

public class WaitDialog extends ConnectBleDialog {

	private Activity mActivity;
	private Handler mHandler;
	public static long Timeout = 25000L;
	public static final String SHOW_TXT_MY = "show_txt_my";

	public WaitDialog(Activity context, Handler handler) {
		super(context);
		mActivity = context;
		mHandler = handler;
		createConfirmDialog();
	}

	private String txt;

	public void showDialog(int mId, String title, String hint, long mTime) {
		setTitle(title);
		txt = hint;
		mHandler.sendEmptyMessageDelayed(mId, mTime);
		show();
	}

	public void dismissDialog(int mCode) {
		switch (mCode) {
		case 0:
			dismiss();
			break;
		case 1:
			if (isShowing()) {
				dismiss();
				BaseToast.toastLongTime(mActivity, txt);
			}
			break;
		}
	}
}
