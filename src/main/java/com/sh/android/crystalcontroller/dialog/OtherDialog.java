/*
 * Base dialog that keeps its context in mContext and offers three ways to install a content view:
 * centered and wrapped, full width at the bottom with the unit_picker_style window animation, or
 * centered as a system-alert window. All three make the dialog cancelable by the back key and by a
 * touch outside. The getId, getLa, getCo and getDr helpers resolve resource ids by name through
 * Unity3dOperation.unityId, so subclasses look up views and layouts by string.
 */
package com.sh.android.crystalcontroller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;

public class OtherDialog extends Dialog {
	private WindowManager.LayoutParams lp;
	private Window window;
	/**
	 * Public and set in the constructor, so the name-based lookups already work inside subclass
	 * constructors.
	 */
	public Context mContext;

	public OtherDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public OtherDialog createDialog(View view) {
		setContentView(view);
		window = this.getWindow();
		lp = window.getAttributes();
		this.setCanceledOnTouchOutside(true);
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		return this;
	}

	/**
	 * The second argument is not read: the window always goes to the bottom at full width, with
	 * its animation style resolved by name.
	 */
	public OtherDialog createDialog(View view, int gravity) {
		setContentView(view);
		window = this.getWindow();
		lp = window.getAttributes();
		this.setCanceledOnTouchOutside(true);
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(Unity3dOperation.unityId(mContext, "unit_picker_style", "style"));
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		return this;
	}

	public OtherDialog dealDialog(View view) {
		setContentView(view);
		// TYPE_SYSTEM_ALERT lets the window show without an activity, for example from a service;
		// Android requires the system-alert-window permission for it.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		window = this.getWindow();
		lp = window.getAttributes();
		this.setCanceledOnTouchOutside(true);
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		return this;
	}

	public int getUnityId(String name, String type) {
		return Unity3dOperation.unityId(mContext, name, type);
	}

	public int getId(String name) {
		return getUnityId(name, "id");
	}

	public int getLa(String name) {
		return getUnityId(name, "layout");
	}

	public int getCo(String name) {
		return getUnityId(name, "color");
	}

	public int getDr(String name) {
		return getUnityId(name, "drawable");
	}

}
