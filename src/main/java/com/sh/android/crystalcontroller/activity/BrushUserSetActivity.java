/*
 * Edits the kid's name, sex and age held in the shared setting that BrushSetActivity loaded. The
 * three text views start from that setting. Tapping a row opens a BrushDialog for the matching
 * view and reveals the save button. Saving builds the request from a private clone of the setting
 * plus the current view texts. On a valid reply it replaces the shared setting, updates the
 * matching circle member's nickname and sends a code-200 command through Unity3dOperation.
 */
package com.sh.android.crystalcontroller.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.Model;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.crystalcontroller.dialog.BrushDialog;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

public class BrushUserSetActivity extends BasicActivity{
	
	private TextView mName;
	private TextView mSex;
	private TextView mAge;
	private int[] arrayClick;
	/**
	 * Private copy of the shared setting taken in onCreate; save requests are built from it rather
	 * than from the shared object.
	 */
	private ToothBrushSetting tbs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_brushuserset"));
		
		((TextView)findViewById("home_title_txt")).setText("用户信息");
		
		mName = (TextView) findViewById("abus_name");
		mSex = (TextView) findViewById("abus_sex");
		mAge = (TextView) findViewById("abus_age");

		// Only the name view gets this listener here, while dealClick also maps the sex and age
		// layout rows.
		mName.setOnClickListener(this);
		
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Needs a loaded setting; BrushSetActivity opens this screen only when toothBrushSet is
		// non-null.
		tbs = BrushSetActivity.toothBrushSet.clone();
		
		findViewById("home_title_add").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDefaultDialog("正在提交数据，请稍后。。。");
				BrushBean bb = new BrushBean(getUserId_2(), getToken(),tbs.autoUserset(mName.getText().toString(), mSex.getText().toString(),mAge.getText().toString()));
				ShCcRequestUtils.saveSetting(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {
					public void okDate(Object date) {
						BrushBean bb = null;
						if (((ShBaseBean) date).getBody() != null) {
							bb = JSON.parseObject(((ShBaseBean) date).getBody().toString(), BrushBean.class);
						}
						// A reply without a setting counts as failure: the shared setting stays
						// unchanged and the save button stays visible so the user can retry.
						if (bb == null || bb.toothBrushSetting == null) {
							showToast("提交数据失败，请重新提交");
							dismissDefaultDialog();
							return;
						}
						BrushSetActivity.toothBrushSet = bb.toothBrushSetting;
						showToast("数据设置成功");
						((CrystalAppliction)getApplication()).getCircleMemberById(ZqTool.getZqTool(BrushUserSetActivity.this).getBrush_id()).nikeName = BrushSetActivity.toothBrushSet.kidName;
						Unity3dOperation.CallUnity(JSON.toJSONString(new UnityCommond(200,new Model(BrushUserSetActivity.this))));
						// Hiding the save button marks the data as saved; any later click routed
						// to onClick shows it again.
						findViewById("home_title_add").setVisibility(View.GONE);
						dismissDefaultDialog();
					}
					
					public void errDate(int errCode, String errMessage) {
						showToast("提交数据失败，请重新提交");
						dismissDefaultDialog();
					}
				});
			}
		});
		

		mName.setText(BrushSetActivity.toothBrushSet.geiKidName(this));
		mSex.setText(BrushSetActivity.toothBrushSet.geiKidSex());
		mAge.setText(BrushSetActivity.toothBrushSet.geiKidAge());
		// Values other than the placeholder '未设置' are drawn in orange (230, 92, 51); the name
		// keeps its default color.
		if(!"未设置".equals(mSex.getText().toString())){
			mSex.setTextColor(Color.rgb(230, 92, 51));
		}
		if(!"未设置".equals(mAge.getText().toString())){
			mAge.setTextColor(Color.rgb(230, 92, 51));
		}
		
		
	}
	
	/**
	 * Maps the sex row, the age row and the name view to 0, 1 and 2, or to -1 for any other view.
	 */
	private int dealClick(View v){
		if(arrayClick == null){
			arrayClick = new int[]{getId("abus_layout_sex"),getId("abus_layout_age"),getId("abus_name")};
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
		
		// The save button appears on any click routed here, even one that matches no row.
		findViewById("home_title_add").setVisibility(View.VISIBLE);
		
		// Each row passes its own number to BrushDialog (1 sex, 2 age, 0 name) together with the
		// text view being edited.
		switch (dealClick(v)) {
		case 0:
			new BrushDialog(BrushUserSetActivity.this, 1, mSex).show();
			break;
		case 1:
			new BrushDialog(BrushUserSetActivity.this, 2, mAge).show();
			break;
		case 2:
			new BrushDialog(BrushUserSetActivity.this, 0, mName).show();
			break;
		}
	}
	
}
