/*
 * Shows a full-screen, cancellable dialog for connecting over Bluetooth LE. Its layout, style and
 * view ids are looked up by name through Unity3dOperation.unityId rather than R constants.
 * getInstance keeps one static dialog and rebuilds it when the Activity changes. It calls
 * createConfirmDialog before returning, so setTitle can find its view.
 */
package com.sh.android.crystalcontroller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;

public class ConnectBleDialog extends Dialog{
	private WindowManager.LayoutParams lp;
	private Window window;
	private Context mContext;
	/**
	 * One shared instance is kept for the most recent Activity passed. A call with a different
	 * Activity builds a new one in its place, and the instance keeps that Activity referenced.
	 */
	public static ConnectBleDialog mConnectBleDialog;
	public static ConnectBleDialog getInstance(Activity context){
		// Identity comparison: the same Activity reuses the dialog, and any other Activity builds
		// a new one.
		if(mConnectBleDialog==null || mConnectBleDialog.mContext!=context){
			mConnectBleDialog = new ConnectBleDialog(context);
			mConnectBleDialog.createConfirmDialog();
		}
		return mConnectBleDialog;
	}
	public ConnectBleDialog(Activity context) {
		// Style "Wifi_Dialog_" is resolved by name, so renaming that resource breaks construction.
		super(context, Unity3dOperation.unityId(context, "Wifi_Dialog_", "style"));
		mContext =context;	
	}
	/**
	 * Must run before setTitle, since the title view only exists once this content view is set.
	 */
	public ConnectBleDialog createConfirmDialog(){
		this.setContentView(getLa("dialog_connect_ble"));
		window = this.getWindow();
		lp = window.getAttributes();
		
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		return this;
	}
	/**
	 * Overloads Dialog's CharSequence version; it writes to the layout's dcb_title view instead of
	 * the window title.
	 */
	public void setTitle(String title) {
		((TextView)findViewById(getId("dcb_title"))).setText(title);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Resolves a resource name of the given type, e.g. "id" or "layout", against the Activity's
	 * resources.
	 */
	public int getUnityId(String res,String type) {
		return Unity3dOperation.unityId(mContext, res, type);
	}
	
	public int getId(String res) {
		return getUnityId(res, "id");
	}
	
	public int getLa(String res){
		return getUnityId(res,"layout");
	}
	
	
}
