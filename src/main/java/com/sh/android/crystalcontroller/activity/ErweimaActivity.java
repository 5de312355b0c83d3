/*
 * Shows the string extra "data" as a QR image under a "WIFI二维码" title. The finish button opens
 * Unity3DActivity and the back button closes the screen. Layout and views are looked up by name
 * through BasicActivity, and initView must run before initData, which writes to those views.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.macgicrubik.qr.bitmap.QrBitmap;

/**
 * 二维码页面
 */
public class ErweimaActivity extends BasicActivity {
	private String data;
	private ImageView mImageView;
	private TextView mTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("er_wei_ma_page3"));
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById("home_title_txt");
		findViewById("home_title_back").setOnClickListener(this);
		findViewById("ewm_finish").setOnClickListener(this);
		mImageView = (ImageView) findViewById("ewm_erweima");
	}

	private void initData() {
		mTitle.setText("WIFI二维码");
		data = getIntent().getStringExtra("data");

		// QR_COLOR_BG is static, so setting it to transparent also affects later createImage calls
		// anywhere in the process.
		QrBitmap.QR_COLOR_BG = Color.TRANSPARENT;
		QrBitmap.createImage(this, data, mImageView, Color.WHITE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ewm_finish:// 完成
		case R.id.home_title_add:
			startActivity(new Intent(this, Unity3DActivity.class));
			break;
		case R.id.home_title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
