/*
 * Base activity that gives subclasses name-based resource lookup, a reusable confirm dialog, a
 * short toast helper and the logged-in user id. Resource names are turned into ids through
 * Unity3dOperation.unityId. The user id comes from the application's LoginRes.
 */
package com.sh.android.crystalcontroller.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.dialog.ConnectBleDialog;

/**
 * Activity的基類，用來添加全局效果及方法
 */
@SuppressLint("InlinedApi")
public class BaseActivity extends FragmentActivity {

	public enum ViewSwitchType {
		FromTopToBottom,// 從上往下
		FromBottomToTop,// 從下往上
		FromNotMove // 從不動
	}

	protected String TAG = getClass().getSimpleName(); // LOG調式TAG

	/**
	 * Starts as FromBottomToTop; subclasses may change it before use.
	 */
	protected ViewSwitchType mViewSwitchType = ViewSwitchType.FromBottomToTop; // 默認進入時的方式


	protected ConnectBleDialog mConnBleDialog;

	public View findViewById(String name) {
		// Looks a view up by its resource name instead of an R.id constant; the name is resolved
		// with type "id".
		return this.findViewById(getUnityId(name, "id"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void finishWithOverridePendingTransition() {
		// Goes through finish(), so any subclass override of finish() also applies here.
		this.finish();
	}

	/**
	 *提示默认的Dialog
	 * */
	protected void showDefaultDialog(String content) {
		// A new dialog replaces the field each call, so dismissDefaultDialog reaches only the most
		// recent one.
		mConnBleDialog = new ConnectBleDialog(this);
		mConnBleDialog.createConfirmDialog();
		// With null content the title is left as createConfirmDialog set it.
		if (content != null)
			mConnBleDialog.setTitle(content);

		mConnBleDialog.show();
	}
	protected  void dismissDefaultDialog(){
		if(mConnBleDialog!=null)
			mConnBleDialog.dismiss();
	}
	protected  void showToast(String text){
		Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
	}
	protected  String getMySelfId(){
		// Reads the cached LoginRes, which the application loads from storage on first access.
		return ((CrystalAppliction)getApplication()).getLoginRes().userId;
	}
	/**
	 * Every getX helper below funnels into this call with a fixed type string, such as "string"
	 * for getSt or "layout" for getLa.
	 */
	public int getUnityId(String resourceSrt, String resourceType) {

		return Unity3dOperation.unityId(this, resourceSrt, resourceType);

	}

	public int getId(String resourceSrt) {

		return getUnityId(resourceSrt, "id");
	}

	public int getSt(String resourceSrt) {

		return getUnityId(resourceSrt, "string");
	}

	public int getDr(String resourceSrt) {

		return getUnityId(resourceSrt, "drawable");

	}

	public int getLa(String resourceSrt) {

		return getUnityId(resourceSrt, "layout");

	}

	public Drawable getImage(String resourceSrt) {

		Drawable drawable = getResources().getDrawable(getUnityId(resourceSrt, "drawable"));
		// A drawable's bounds start empty, so they are set to its minimum width and height to make
		// it draw at that size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

}
