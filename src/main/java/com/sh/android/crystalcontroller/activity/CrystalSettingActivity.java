/*
 * Shows a settings screen that draws a QR code of the "serialNumber" intent extra and links a
 * checkbox to mTool's alarm value, which is -1 for off and 1 for on. The SeekBar callbacks are
 * empty.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.macgicrubik.qr.bitmap.QrBitmap;

public class CrystalSettingActivity extends BasicActivity implements SeekBar.OnSeekBarChangeListener{

	private TextView mTitle;
	private ImageView mImageView;
	private String serialNumber;
	private TextView mRight;
	private CheckBox mBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(getLa("crytal_setting_page"));
		initView();
		initData();
	}
	
	private void initView() {
		mTitle = (TextView) findViewById("home_title_txt");
		mImageView = (ImageView) findViewById("cs_erweima");
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBox = (CheckBox) findViewById("cs_box_colse");
	}

	private void initData() {
		mTitle.setText("水晶设置");
		serialNumber = getIntent().getStringExtra("serialNumber");
		// QR_COLOR_BG is static, so setting it to 0 here also affects later QrBitmap calls
		// anywhere in the app.
		QrBitmap.QR_COLOR_BG = 0;
		QrBitmap.createImage(this, serialNumber, mImageView, -1);
		// Any stored value other than -1 shows as checked. The listener is attached after this, so
		// setting the initial state writes nothing back.
		mBox.setChecked(mTool.getAlarm() == -1?false:true);
		mBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mTool.setAlarm(1);
				}else{
					mTool.setAlarm(-1);
				}
			}
		});
	}

	/**
	 * All three SeekBar callbacks are empty, so seek bar moves change nothing.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

}
