/*
 * Lets the user compose a reminder from text, a repeat rule and a day and time picked on wheels,
 * sends it to the server, and stores the returned record locally. Days come from a 61-entry window
 * held in parallel arrays whose index 30 is treated as the selected day; scrolling the date wheel
 * re-centres the window so index 30 follows the choice. Tapping one of three rows shows the
 * matching picker panel. Submitting validates the text and time, posts a SaveMemo request and, on
 * success, saves the returned memorandum through mDb. Results reach the user through mHandler, and
 * a registered receiver can resubmit a Memorandum delivered by broadcast.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.request.SaveMemo;
import com.sh.android.crystalcontroller.beans.response.Mark;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.utils.OnWheelChangedListener;
import com.sh.android.crystalcontroller.utils.OnWheelScrollListener;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.sh.android.crystalcontroller.utils.StrericWheelAdapter;
import com.sh.android.crystalcontroller.utils.WheelView;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;
import com.dranero.general.utils.BaseToast;
import com.dranero.general.utils.ShTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click, wheel-scroll and wheel-change listener, so the wheels call back into
 * onScrollingFinished and onChanged, which keep the date window and the hour and second indices in
 * step with the display.
 */
public class AddAdversariaActivity extends BasicActivity implements OnWheelScrollListener, OnWheelChangedListener {

	private TextView mTitle;
	private TextView mRight;

	private EditText mContent;

	private ScrollView mScrollView;

	private RelativeLayout mRelativeLayout2;

	private RelativeLayout mRelativeLayout3;

	private LinearLayout mLinearLayout;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;

	private TextView mRepeatTxt;

	private TextView mDateTxt;

	private WheelView mRepeat;

	private WheelView mYear;
	private WheelView mHour;
	private WheelView mSecond;

	private String[] rpt;

	private String[] hour;
	private String[] second;

	/**
	 * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
	 * slot 0 is an empty filler.
	 */
	private String[] weak = { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	/**
	 * Maps the same DAY_OF_WEEK index to a Monday-first number: Sunday (1) gives "7" and Monday
	 * (2) gives "1". getRepeat uses it for weekly rules.
	 */
	private String[] weakMark = { "", "7", "1", "2", "3", "4", "5", "6" };

	/**
	 * Resubmits a Memorandum delivered by a broadcast with the matching action, and ignores one
	 * without the extra. Success is only logged, while failure is reported through mHandler in the
	 * same way as the main submit path.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ZQ.SONG.BROADCAST.RMAT.ADD.SUCCEED".equals(action)) {
				Memorandum bean = (Memorandum) intent.getSerializableExtra("Memorandum");
				if (bean == null) {
					return;
				}
				SaveMemo data = new SaveMemo().auto(AddAdversariaActivity.this, bean);
				ShCcRequestUtils.saveMemo(getApplication(), data, new ShVolley.IVolleyRequestlistener() {

					@Override
					public void okDate(Object date) {
						Log.i("zq", "=====================date=" + date);
					}

					@Override
					public void errDate(int errCode, String errMessage) {
						Log.i("zq", "=====================errMessage=" + errMessage);
						toastMsg = "提交失败。";
						mHandler.sendEmptyMessage(0);
					}

				});
			}
		}
	};

	/**
	 * Message 0 shows whatever toastMsg holds and closes the progress dialog, so each sender must
	 * set toastMsg first. The no-argument Handler binds to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(toastMsg);
				dismissDefaultDialog();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are resolved by name through the base class, so initView must run before initData,
		// which uses the views it stores.
		setContentView(getLa("adversaria_add_page"));
		initView();
		initData();
	}

	private void initView() {
		mTitle = (TextView) findViewById("home_title_txt");
		mRight = (TextView) findViewById("home_title_add");
		findViewById("home_title_back").setOnClickListener(this);
		mRight.setOnClickListener(this);
		mContent = (EditText) findViewById("adv_add_content");
		mScrollView = (ScrollView) findViewById("adv_add_scr");
		mRelativeLayout2 = (RelativeLayout) findViewById("adv_add_rel2");
		mRelativeLayout3 = (RelativeLayout) findViewById("adv_add_rel3");

		mLinearLayout = (LinearLayout) findViewById("adv_add_layout1");
		mLinearLayout2 = (LinearLayout) findViewById("adv_add_layout2");
		mLinearLayout3 = (LinearLayout) findViewById("adv_add_layout3");
		mLinearLayout.setOnClickListener(this);
		mLinearLayout2.setOnClickListener(this);
		mLinearLayout3.setOnClickListener(this);

		mRepeatTxt = (TextView) findViewById("adv_add_txt_repeat");
		mDateTxt = (TextView) findViewById("adv_add_date");

		mRepeat = (WheelView) findViewById("adv_add_wheel_repeat");
		mRepeat.addScrollingListener(this);
		mYear = (WheelView) findViewById("adv_add_wheel_year");
		mYear.addScrollingListener(this);
		mHour = (WheelView) findViewById("adv_add_wheel_hour");
		mHour.addScrollingListener(this);
		mSecond = (WheelView) findViewById("adv_add_wheel_second");
		mSecond.addScrollingListener(this);

	}

	/**
	 * Order matters here: DateALG fills date, dealDate1 formats it into date1, and dealDate2
	 * splits date1 to build the wheel labels in date2. Run out of order, these steps would read
	 * null entries. Item 30 is the current day.
	 */
	private void initData() {
		mTitle.setText("添加提醒");
		mRight.setText("完成");
		// The done button stays hidden until the text changes or a wheel finishes scrolling.
		mRight.setVisibility(View.GONE);

		mRepeatTxt.setText("永不");
		rpt = new String[] { "永不", "每天", "每周", "每月" };
		mRepeat.setAdapter(new StrericWheelAdapter(rpt));
		mRepeat.setInterpolator(new AnticipateOvershootInterpolator());
		DateALG(getCurrentDate());
		dealDate1();
		dealDate2();
		mYear.setAdapter(new StrericWheelAdapter(date2));
		mYear.setInterpolator(new AnticipateOvershootInterpolator());
		mYear.addChangingListener(this);
		mYear.setCurrentItem(30);

		// time holds the current hour and minute as two-digit strings, such as {"09","05"}. The
		// loops below match these against the zero-padded wheel entries to preselect the present
		// time.
		String[] time = getTimeTxt();
		hour = new String[24];
		int i = 0;
		for (i = 0; i < 24; i++) {
			if (i < 10) {
				hour[i] = "0" + i;
			} else {
				hour[i] = i + "";
			}
			if (time[0].equals(hour[i])) {
				hourIndex = i;
			}
		}
		mHour.setAdapter(new StrericWheelAdapter(hour));
		mHour.setInterpolator(new AnticipateOvershootInterpolator());
		mHour.setCurrentItem(hourIndex);

		second = new String[60];
		for (i = 0; i < 60; i++) {
			if (i < 10) {
				second[i] = "0" + i;
			} else {
				second[i] = i + "";
			}
			if (time[1].equals(second[i])) {
				secondIndex = i;
			}
		}
		mSecond.setAdapter(new StrericWheelAdapter(second));
		mSecond.setInterpolator(new AnticipateOvershootInterpolator());
		mSecond.setCurrentItem(secondIndex);
		// hourIndex and secondIndex now hold the current hour and minute, so submitting without
		// scrolling uses the present time.
		mDateTxt.setText(getDateTxt(30, hourIndex, secondIndex));

		mContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mRight.setVisibility(View.VISIBLE);
			}

		});

		// On API 33 and later the receiver is registered as not exported, so broadcasts from other
		// apps are not delivered to it; older versions register without that flag.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ZQ.SONG.BROADCAST.RMAT.ADD.SUCCEED");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	/**
	 * Builds the same yyyyMMddHHmmss string as commitDate for the selected day and time, then
	 * converts it with ShTimeUtils.localTimeToGreenwich.
	 */
	public String getDateCommit() {
		String dateTime = date1[30].replaceAll(",", "");
		dateTime = dateTime + hour[hourIndex];
		dateTime = dateTime + second[secondIndex];
		return ShTimeUtils.localTimeToGreenwich(dateTime + "00");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initData.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	};

	/**
	 * Returns true when the given yyyyMMddHHmmss time is not later than now, and false for a
	 * future time. A string that fails to parse leaves the result true, so it is treated as
	 * already reached.
	 */
	private boolean checkTime(String time) {
		boolean valid = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date cDate = new Date();
			Date oDate = sdf.parse(time);
			if (cDate.getTime() < oDate.getTime()) {
				valid = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			Log.i("zq", "]]]]]]]]]]]]]]]]时间比较错误=" + e.getMessage());
		}

		return valid;
	}

	private int[] arrayClick;

	/**
	 * Maps the clicked view to its position in arrayClick: 0 is back, 1 to 3 are the three rows, 4
	 * is the done button, and -1 is any other view. The ids are looked up by name on the first
	 * click and cached.
	 */
	private int dealClick(View v) {

		if (arrayClick == null) {
			arrayClick = new int[] { getId("home_title_back"), getId("adv_add_layout1"),
					getId("adv_add_layout2"), getId("adv_add_layout3"), getId("home_title_add") };
		}
		int id = v.getId();
		for (int i = 0; i < arrayClick.length; i++) {
			if (id == arrayClick[i]) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (dealClick(v)) {
		case 0:
		case R.id.home_title_back:
			finish();
			break;
		case 1:
		case R.id.adv_add_layout1:
			dealLayout(1);
			break;
		case R.id.adv_add_layout2:
		case 2:
			dealLayout(2);
			break;
		case R.id.adv_add_layout3:
		case 3:
			dealLayout(3);
			break;
		case R.id.home_title_add:
		case 4:
			// Submission rejects empty text, text over 50 characters, and a non-repeating reminder
			// whose time is not in the future. A repeating one may start in the past.
			String content = mContent.getText().toString();
			if (TextUtils.isEmpty(content)) {
				BaseToast.toastLongTime(this, "提醒事件不能为空。");
				return;
			}
			if (content.length() > 50) {
				BaseToast.toastLongTime(this, "提醒事件内容只能在50个字以内。");
				return;
			}
			// Index 30 is the selected day, so with hour entry "09" and second entry "05" this
			// yields that day's yyyyMMdd followed by "090500".
			String time = commitDate(30, hourIndex, secondIndex);
			if (getRepeat() == null && checkTime(time)) {
				BaseToast.toastLongTime(this, "创建的提醒时间已过期");
				return;
			}
			// The dialog opened here is closed by mHandler's message 0 on both success and
			// failure.
			showDefaultDialog("正在提交记事提醒，请稍后。。。");
			Log.i("zq", "'''''''''''''''''=" + getDateCommit());
			Memorandum bean = new Memorandum();
			bean.auto(this, time, getRepeat(), content);
			SaveMemo data = new SaveMemo().auto(this, bean);
			ShCcRequestUtils.saveMemo(getApplication(), data, new ShVolley.IVolleyRequestlistener() {

				@Override
				public void okDate(Object date) {
					// The response body is parsed as JSON into a Mark. When it carries a
					// memorandum, its aid is set to the current user's id before mDb.addMem stores
					// it locally.
					ShBaseBean base = (ShBaseBean) date;
					Mark mark = JSON.parseObject(base.getBody().toString(), Mark.class);
					if (mark.memorandum != null) {
						mark.memorandum.aid = mTool.getUserId();
						int i = mDb.addMem(mark.memorandum);
						Log.i("zq", "************************=" + i);
					}
					toastMsg = "提交成功。";
					mHandler.sendEmptyMessage(0);
					// The toast and the dialog dismissal run later, when the handler processes the
					// message posted just above.
					finish();
				}

				@Override
				public void errDate(int errCode, String errMessage) {
					Log.i("zq", "=====================errMessage=" + errMessage);
					toastMsg = "提交失败。";
					mHandler.sendEmptyMessage(0);
				}

			});
			break;
		}
	}

	/**
	 * Hides all three panels, then shows the one for i (1 the scroll view, 2 and 3 the relative
	 * layouts), so at most one is visible; any other value leaves all three hidden.
	 */
	private void dealLayout(int i) {
		mScrollView.setVisibility(View.GONE);
		mRelativeLayout2.setVisibility(View.GONE);
		mRelativeLayout3.setVisibility(View.GONE);
		switch (i) {
		case 1:
			mScrollView.setVisibility(View.VISIBLE);
			break;
		case 2:
			mRelativeLayout2.setVisibility(View.VISIBLE);
			break;
		case 3:
			mRelativeLayout3.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onScrollingStarted(WheelView wv) {
	}

	/**
	 * Positions in hour and second of the chosen time. They are set in initData and updated when
	 * their wheels stop scrolling.
	 */
	int hourIndex;
	int secondIndex;

	/**
	 * For the date wheel, the chosen Date becomes the new centre, the arrays are rebuilt, and the
	 * wheel is reset to item 30, so index 30 keeps naming the chosen day. Every branch ends by
	 * revealing the done button.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		switch (wheel.getId()) {
		case R.id.adv_add_wheel_year:
			DateALG(date[wheel.getCurrentItem()]);
			dealDate1();
			dealDate2();
			mYear.setCurrentItem(30);
			mDateTxt.setText(getDateTxt(30, hourIndex, secondIndex));
			break;
		case R.id.adv_add_wheel_hour:
			hourIndex = wheel.getCurrentItem();
			mDateTxt.setText(getDateTxt(30, hourIndex, secondIndex));
			break;
		case R.id.adv_add_wheel_second:
			secondIndex = wheel.getCurrentItem();
			mDateTxt.setText(getDateTxt(30, hourIndex, secondIndex));
			break;
		case R.id.adv_add_wheel_repeat:
			mRepeatTxt.setText(rpt[wheel.getCurrentItem()]);
			break;
		}
		mRight.setVisibility(View.VISIBLE);
	}

	/**
	 * While the date wheel moves, leaving item 10 or 50 re-centres the window on that day and
	 * jumps back to item 30, which lets the user scroll beyond 30 days either way. With centre day
	 * D, stepping off item 50 makes D+20 the new centre.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (oldValue == 10 || oldValue == 50) {
			DateALG(date[oldValue]);
			dealDate1();
			dealDate2();
			mYear.setCurrentItem(30);
		}
	}

	/**
	 * Parallel 61-entry arrays: date holds each day, date1 its yyyy,MM,dd text, and date2 its
	 * wheel label. Entry 30 is the centre.
	 */
	String[] date1 = new String[61];
	String[] date2 = new String[61];
	Date[] date = new Date[61];
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy,MM,dd");

	/**
	 * Fills date with the 61 days from 30 before to 30 after current, keeping current's time of
	 * day. The forward loop writes slots 31 to 60, and the calendar is then reset so the backward
	 * loop writes 29 down to 0. With centre day D, date[0] is D-30 and date[60] is D+30.
	 */
	public void DateALG(Date current) {
		date[30] = current;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(current);
		int i = 0;
		for (i = 0; i < 30; i++) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			date[i + 31] = calendar.getTime();
		}
		calendar.setTime(current);
		for (i = 29; i >= 0; i--) {
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			date[i] = calendar.getTime();
		}
	}

	public Date getCurrentDate() {
		return new Date();
	}

	/**
	 * Must follow DateALG, since it formats every entry of date.
	 */
	public void dealDate1() {
		for (int i = 0; i < date.length; i++) {
			date1[i] = sdf.format(date[i]);
		}
	}

	/**
	 * Each label is built from the split date1 parts plus the weekday name looked up by
	 * DAY_OF_WEEK, so date1 must already be filled.
	 */
	public void dealDate2() {
		String[] dt = null;
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < date1.length; i++) {
			dt = date1[i].split(",");
			calendar.setTime(date[i]);
			date2[i] = dt[0] + "年" + dt[1] + "月" + dt[2] + "日  " + weak[calendar.get(Calendar.DAY_OF_WEEK)];
		}
	}

	/**
	 * Splits an HH,mm format of the present moment into hour and minute strings.
	 */
	public String[] getTimeTxt() {
		SimpleDateFormat sss = new SimpleDateFormat("HH,mm");
		return sss.format(getCurrentDate()).split(",");
	}

	/**
	 * Formats entry yy as year, month and day with their unit characters and the weekday name,
	 * then a space and HH:mm from the hour and second arrays. Unlike the date2 labels, it puts no
	 * gap before the weekday.
	 */
	public String getDateTxt(int yy, int hh, int ss) {
		String out = null;
		Calendar calendar = Calendar.getInstance();
		String[] dt = date1[yy].split(",");
		calendar.setTime(date[yy]);
		out = dt[0] + "年" + dt[1] + "月" + dt[2] + "日" + weak[calendar.get(Calendar.DAY_OF_WEEK)];
		out += " ";
		out += hour[hh] + ":" + second[ss];
		return out;
	}

	/**
	 * Concatenates date1[yy] without commas, the hour and second entries, and "00", giving the
	 * 14-digit yyyyMMddHHmmss form that checkTime parses.
	 */
	public String commitDate(int yy, int hh, int ss) {
		String out = null;
		out = date1[yy].replaceAll(",", "");
		out += hour[hh];
		out += second[ss];
		out += "00";
		return out;
	}

	/**
	 * Turns the repeat wheel position into a rule string: 0 gives null (no repeat), 1 gives
	 * EVERYDAY, 2 gives W plus the weakMark of the selected day (a Wednesday, DAY_OF_WEEK 4, gives
	 * W3), and 3 gives M plus the two-digit day of month, such as M07. The selected day is entry
	 * 30.
	 */
	public String getRepeat() {
		String out = null;
		int i = mRepeat.getCurrentItem();

		String[] dt = null;
		dt = date1[30].split(",");

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date[30]);

		switch (i) {
		case 1:
			out = "EVERYDAY";
			break;
		case 2:
			out = "W" + weakMark[calendar.get(Calendar.DAY_OF_WEEK)];
			break;
		case 3:
			out = "M" + dt[2];
			break;
		}
		return out;
	}

}
