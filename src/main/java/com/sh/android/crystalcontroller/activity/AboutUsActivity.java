/*
 * Shows a static about page: onCreate inflates a layout looked up by name and sets the title text,
 * and any click delivered to onClick, such as the back button's, finishes the activity after the
 * base class handles it.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.android.crystalcontroller.base.BasicActivity;

public class AboutUsActivity extends BasicActivity {

	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("about_us_page"));
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById("home_title_txt");
		findViewById("home_title_back").setOnClickListener(this);
	}

	private void initData() {
		mTitle.setText("关于我们");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}

}
