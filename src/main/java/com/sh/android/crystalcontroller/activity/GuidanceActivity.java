/*
 * Shows a three-page swipeable guide and closes on the back button or on any click routed to the
 * activity. onCreate reads the int extra stored under TAG into mark. initView wires the pager and
 * the button, and initData fills mViewList before attaching the Mpager adapter, which hands those
 * same views to the pager. mark decides both whether the button is made visible and where
 * buttonClick goes: 0 opens the login screen first, and any other value just closes.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.remote.ImagePageFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * des：引导页
 */
public class GuidanceActivity extends BasicActivity implements ViewPager.OnPageChangeListener {

	public static final String TAG = "GuidanceActivity";

	public List<View> mViewList = new ArrayList<View>();
	private LayoutInflater inflater;
	private ViewPager mViewPager;
	private ImageView mImageView;
	private Button mButton;
	public int mark;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_guidance_page"));
		// Defaults to 0 when the launching intent has no such extra, which sends buttonClick on to
		// the login screen.
		mark = getIntent().getIntExtra(TAG, 0);
		initView();
		initData();
	}

	private void initView() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mViewPager = (ViewPager)findViewById("agp_pager");
		mViewPager.setOnPageChangeListener(this);
		mButton = (Button) findViewById("agp_back");
		mButton.setOnClickListener(this);
	}
	
	private void initData(){
		// Each page is an ImagePageFrame built with its index 0, 1 or 2; the list must be filled
		// before setAdapter because getCount reads its size.
		for (int i = 0; i < 3; i++) {
			mViewList.add(new ImagePageFrame(this, i));
			mImageView = (ImageView)inflater.inflate(getUnityId("guidance_imageview_item", "layout"), null);
		}

		mViewPager.setAdapter(new Mpager());
		mViewPager.setCurrentItem(0);
		if (mark == 1) {
			mButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		buttonClick();
	}
	
	public void buttonClick(){
		switch (mark) {
		case 0:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
		finish();
	}

	public class Mpager extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are keyed by the view object itself, so isViewFromObject can compare by
			// identity.
			container.removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewList.get(position), 0);

			return mViewList.get(position);
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		
	}
}
