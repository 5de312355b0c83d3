/*
 * Settings hub screen. On creation it fetches the brush's setting from the server into the static
 * toothBrushSet field, which the user-info, brush-model and volume screens read and overwrite.
 * Clicks on menu rows are mapped to an index, and the first three rows open a sub-screen only once
 * a setting is loaded. If no setting is loaded yet, a dialog offers to fetch it again and then
 * open the chosen screen. Destroying this screen clears the shared setting.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.crystalcontroller.dialog.MyDialog;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

public class BrushSetActivity extends BasicActivity{
	
	/**
	 * View ids of the menu rows, built on the first click; a row's position in this array is the
	 * index that dealClick returns and that onClick switches on.
	 */
	private int[] arrayClick;
	/**
	 * Setting shared with the sub-screens: null until the first successful fetch, replaced by
	 * their saves, and reset in onDestroy.
	 */
	public static ToothBrushSetting toothBrushSet;
	private MyDialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_brushset"));
		
		((TextView)findViewById("home_title_txt")).setText("设置");
		
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// -1 means fetch only, without opening any sub-screen afterwards.
		requestData(-1);
	}
	
	/**
	 * action is the menu index to open once the fetch succeeds (0 user info, 1 brush model, 2
	 * volume); a negative value only loads the setting.
	 */
	private void requestData(final int action){
		showDefaultDialog("正在获取网络数据，请稍后。。。");
		// 获取网络数据
		ShCcRequestUtils.searchSetting(getApplication(), new BrushBean(getUserId_2(), getToken(),  mTool.getBrush_id()), new ShVolley.IVolleyRequestlistener() {
			public void okDate(Object date) {
				BrushBean bb = null;
				if (((ShBaseBean) date).getBody() != null) {
					bb = JSON.parseObject(((ShBaseBean) date).getBody().toString(), BrushBean.class);
				}
				// A success whose body lacks a setting still yields a default built from the user
				// and brush ids, so after any successful response toothBrushSet is non-null and
				// the sub-screens can open.
				if(bb!= null && bb.toothBrushSetting != null){
					toothBrushSet = bb.toothBrushSetting;
				} else {
					toothBrushSet = new ToothBrushSetting(getUserId_2(),mTool.getBrush_id());
				}
				dismissDefaultDialog();
				if(action >=0){
					switch (action) {
					case 0:
						startActivity(new Intent(BrushSetActivity.this,BrushUserSetActivity.class));
						break;
					case 1:
						startActivity(new Intent(BrushSetActivity.this,BrushModelBaseBleOperationActivity.class));
						break;
					case 2:
						startActivity(new Intent(BrushSetActivity.this,BrushVolumeActivity.class));
						break;
					}
				}
			}
			
			// On failure toothBrushSet keeps its previous value, so a later click may prompt
			// again.
			public void errDate(int errCode, String errMessage) {
				showToast("获取网络数据失败");
				dismissDefaultDialog();
			}
		});
	}
	
	/**
	 * Returns the row's position in arrayClick, e.g. 2 for the volume row, or -1 for a view not in
	 * the list.
	 */
	private int dealClick(View v){
		if(arrayClick == null){
			arrayClick = new int[]{getId("abs_userinfo"),getId("abs_brushmodel"),getId("abs_volumeadjust"),getId("abs_demonstrationvideo"),getId("abs_versioninfo"),getId("abs_dealclause"),getId("abs_faq")};
		}
		int id = v.getId();
		for(int i = 0 ; i < arrayClick.length ; i++){
			if(id == arrayClick[i]){
				return i;
			}
		}
		return -1;
	}
	
	
	public void onClick(final View v) {
		super.onClick(v);
		// 如果没有获取到网络数据就再次请求网络数据-------------------
		int isPopup = -1;
		
		// Rows at indices 3 to 6 and unknown views (-1) match no case here and leave isPopup at
		// -1.
		switch (dealClick(v)) {
		case 0:
			if(toothBrushSet!=null){
				startActivity(new Intent(BrushSetActivity.this,BrushUserSetActivity.class));
			} else {
				isPopup = 0;
			}
			break;
		case 1:
			if(toothBrushSet!=null){
				startActivity(new Intent(BrushSetActivity.this,BrushModelBaseBleOperationActivity.class));
			} else {
				isPopup = 1;
			}
			break;
		case 2:
			if(toothBrushSet!=null){
				startActivity(new Intent(BrushSetActivity.this,BrushVolumeActivity.class));
			} else {
				isPopup = 2;
			}
			break;
		}
		// The setting is not loaded yet. Dialog result 1 re-runs the fetch with the clicked index,
		// so the chosen screen opens as soon as data arrives; any other result just closes the
		// dialog.
		if(isPopup!=-1){
			final int popupType = isPopup;
			dialog = new MyDialog(BrushSetActivity.this, new MyDialog.DlgCallBack() {
				public void action(int result) {
					if(result == 1){
						requestData(popupType);
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// The setting lives in a static field, so without this reset it would outlive this screen.
		toothBrushSet = null;
	}
}
