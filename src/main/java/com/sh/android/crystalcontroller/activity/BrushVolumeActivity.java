/*
 * Lets the user set three volume levels of the shared brush setting with seek bars ranged 0 to
 * 100. The bars start from the setting loaded by BrushSetActivity, and moving any bar reveals the
 * save button. Saving sends the three bar values to the server. When the reply carries a setting,
 * that setting replaces the shared one.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.response.ToothBrushSetting;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

public class BrushVolumeActivity extends BasicActivity implements SeekBar.OnSeekBarChangeListener{
	
	private SeekBar mSeekBar;
	private SeekBar mSeekBar2;
	private SeekBar mSeekBar3;
	/**
	 * A reference to the shared setting itself, unlike the clone used by the user-info screen.
	 */
	private ToothBrushSetting tbs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_brushvolume"));
		
		((TextView)findViewById("home_title_txt")).setText("音量调节");
		
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		mSeekBar = (SeekBar) findViewById("abv_seekbar1");
		mSeekBar2 = (SeekBar) findViewById("abv_seekbar2");
		mSeekBar3 = (SeekBar) findViewById("abv_seekbar3");
		
		mSeekBar.setMax(100);
		mSeekBar2.setMax(100);
		mSeekBar3.setMax(100);
		
		tbs = BrushSetActivity.toothBrushSet;
		
		findViewById("home_title_add").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDefaultDialog("正在提交数据，请稍后。。。");
				// The argument order differs from the bar numbering: bar 1, bar 3, then bar 2.
				// This matches the fill below, where bar 1 holds sound, bar 3 bgm and bar 2 music.
				BrushBean bb = new BrushBean(getUserId_2(), getToken(),tbs.autoVolume(mSeekBar.getProgress(),mSeekBar3.getProgress(),mSeekBar2.getProgress()));
				ShCcRequestUtils.saveSetting(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {
					public void okDate(Object date) {
						BrushBean bb = null;
						if (((ShBaseBean) date).getBody() != null) {
							bb = JSON.parseObject(((ShBaseBean) date).getBody().toString(), BrushBean.class);
						}
						// Success is reported even when the reply holds no setting; the shared
						// setting is then left as it was.
						if (bb != null && bb.toothBrushSetting != null) {
							BrushSetActivity.toothBrushSet = bb.toothBrushSetting;
						}
						showToast("数据设置成功");
						dismissDefaultDialog();
					}
					
					public void errDate(int errCode, String errMessage) {
						showToast("提交数据失败，请重新提交");
						dismissDefaultDialog();
					}
				});
			}
		});
		

		// Progress is set before the listener is attached, so these initial values do not reveal
		// the save button.
		mSeekBar.setProgress(tbs.geiSoundSize());
		mSeekBar2.setProgress(tbs.geiMusicSize());
		mSeekBar3.setProgress(tbs.geiBgmSize());
		
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar2.setOnSeekBarChangeListener(this);
		mSeekBar3.setOnSeekBarChangeListener(this);
	}

	/**
	 * Any change, whether from the user or not, shows the save button; nothing on this screen
	 * hides it again.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		findViewById("home_title_add").setVisibility(View.VISIBLE);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
