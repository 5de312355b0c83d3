/*
 * Shows a month grid of toothbrushing records. getDate fills mCalendarList with 35 or 42 day
 * cells: padding days from the previous month, the shown month, then padding days from the next
 * month. The month and year arrows re-run getDate through updateDateAndTitle. After building the
 * grid, getDate either asks the server through requestServer or reads months already stored in the
 * local database. The server reply is saved locally, and dealData then fills each cell's morning
 * and night values from the database. GridAdapter draws the list, and the title text is shared
 * state that both navigation and cell clicks parse back.
 */
package com.sh.android.crystalcontroller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.ToothBrushCalendar;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.response.SaveToothBrushRes;
import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.utils.ShCcRequestUtils;
import com.dranero.general.beans.ShBaseBean;
import com.dranero.general.net.voley.ShVolley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ToothBrushCalendarActivity extends BasicActivity {

	/**
	 * Shared format for the title text; getDate and dealData parse the title back with it, so the
	 * title must stay in this exact form.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月");

	private List<ToothBrushCalendar> mCalendarList = new ArrayList<ToothBrushCalendar>();
	private BrushBean mBrushBean;
	/**
	 * mString is the month title kept for the retry button; mFrist is the title of the first month
	 * displayed.
	 */
	private String mString, mFrist;

	private TextView mTitle;
	private LinearLayout mLinearLayout;
	private Button mButton;

	private GridAdapter mAdapter;

	/**
	 * Cells open the detail screen only while this is true; a failed request sets it to false.
	 */
	private boolean isSucceed;

	/**
	 * yyyyMM digits of the first month shown, read as an integer so later months compare larger.
	 */
	private int today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_booth_calendar"));

		((TextView) findViewById("home_title_txt")).setText("刷牙日历");
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTitle = (TextView) findViewById("abc_tv_title");
		mLinearLayout = (LinearLayout) findViewById("abc_layout_fail");
		mButton = (Button) findViewById("abc_again_request");
		// Replays the request that errDate saved when the last network load failed.
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestServer(mBrushBean, mString);
			}
		});

		// Called before mAdapter exists, which is why code 0 skips notifyDataSetChanged.
		updateDateAndTitle(0);
		GridView gv = (GridView) findViewById("abc_gv_cal");
		mAdapter = new GridAdapter();
		gv.setAdapter(mAdapter);

		// Navigation codes match the switch in getDate: 4 goes back a year, 2 back a month, 1
		// forward a month, 3 forward a year.
		findViewById("abc_year_left").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDateAndTitle(4);
			}
		});

		findViewById("abc_month_left").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDateAndTitle(2);
			}
		});

		findViewById("abc_month_right").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDateAndTitle(1);
			}
		});

		findViewById("abc_year_right").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDateAndTitle(3);
			}
		});
	}

	/**
	 * Rebuilds the grid for the month the code moves to and writes its title; any non-zero code
	 * starts from the current title text.
	 */
	private void updateDateAndTitle(int update) {
		String nextTitle;
		if (update == 0) {
			nextTitle = getDate(null, update);
		} else {
			String title = mTitle.getText().toString();
			nextTitle = getDate(title, update);
			mAdapter.notifyDataSetChanged();
		}
		mTitle.setText(nextTitle);
	}

	/**
	 * Returns the new title and refills mCalendarList as a side effect; on a title that cannot be
	 * parsed it returns null.
	 */
	private String getDate(String date, int update) {
		mCalendarList.clear();
		Calendar cal = Calendar.getInstance();

		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH);
		int currentDay = cal.get(Calendar.DAY_OF_MONTH);

		// Parsing the title yields the first day of the shown month, so the adds below step from
		// that month rather than from today.
		if (date != null) {
			Date da;
			try {
				da = SDF.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
			cal.setTime(da);
		}

		switch (update) {
		case 1://月加
			cal.add(Calendar.MONTH, 1);
			break;
		case 2://月减
			cal.add(Calendar.MONTH, -1);
			break;
		case 3://年加
			cal.add(Calendar.YEAR, 1);
			break;
		case 4://年减
			cal.add(Calendar.YEAR, -1);
			break;
		}
		String nextTitle = SDF.format(cal.getTime());

		int updateYear = cal.get(Calendar.YEAR);
		// The shown month's length is read here, before the calendar is moved to the first day and
		// then to the previous month.
		int monthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		cal.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts Sunday as 1, so dayInWeek - 1 leading padding cells put the 1st under
		// its weekday in a Sunday-first grid.
		int dayInWeek = cal.get(Calendar.DAY_OF_WEEK);

		// Steps back to read the previous month's length for the leading padding numbers.
		cal.add(Calendar.MONTH, -1);
		int lastMonthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int updateMonth = cal.get(Calendar.MONTH);

		// 获取上一月的日期
		boolean isRealCurrentMonth;
		
		if (updateYear == currentYear && updateMonth == currentMonth) {
			isRealCurrentMonth = true;
		} else {
			isRealCurrentMonth = false;
		}
		
		int i;
		// Example: if the 1st falls on a Wednesday (dayInWeek 4) and the previous month has 31
		// days, this adds 29, 30, 31.
		for (i = dayInWeek - 1; i > 0; i--) {
			ToothBrushCalendar callendar = new ToothBrushCalendar();
			callendar.isCurrentMonth = false;
			callendar.number = lastMonthDays - i + 1;
			callendar.isCurrentDay = (isRealCurrentMonth && currentDay == callendar.number);
			mCalendarList.add(callendar);
		}

		// Returns to the shown month so the today check applies to its own cells.
		cal.add(Calendar.MONTH, 1);
		updateMonth = cal.get(Calendar.MONTH);
		if (updateYear == currentYear && updateMonth == currentMonth) {
			isRealCurrentMonth = true;
		} else {
			isRealCurrentMonth = false;
		}

		// 获取当月日期
		for (i = 1; i <= monthDays; i++) {
			ToothBrushCalendar callendar = new ToothBrushCalendar();
			callendar.isCurrentMonth = true;
			callendar.number = i;
			callendar.isCurrentDay = (isRealCurrentMonth && currentDay == callendar.number);
			mCalendarList.add(callendar);
		}

		int total;
		// Example: 3 padding cells plus 30 days make 33, so total is 35 and 2 trailing cells
		// follow; 6 plus 31 make 37, so total is 42 and 5 follow.
		if (mCalendarList.size() > 35) {
			total = 42;
		} else {
			total = 35;
		}
		int next = total - mCalendarList.size();

		// Moves to the next month so a today date in the trailing padding can be marked.
		cal.add(Calendar.MONTH, 1);
		updateMonth = cal.get(Calendar.MONTH);
		if (updateYear == currentYear && updateMonth == currentMonth) {
			isRealCurrentMonth = true;
		} else {
			isRealCurrentMonth = false;

		}
		// 获取下一月的日期
		for (i = 1; i <= next; i++) {
			ToothBrushCalendar callendar = new ToothBrushCalendar();
			callendar.isCurrentMonth = false;
			callendar.number = i;
			callendar.isCurrentDay = isRealCurrentMonth && currentDay == callendar.number;
			mCalendarList.add(callendar);
		}

		try {
			// The request covers the visible range: the day numbers of the first and last grid
			// cells plus the month title.
			BrushBean bb = new BrushBean(getUserId_2(), mTool.getBrush_id(), mCalendarList.get(0).number, mCalendarList.get(mCalendarList.size() - 1).number, nextTitle);

			mDb = CrystalcontorllerDao.getInstance(this);
			isSucceed = true;

			mLinearLayout.setVisibility(View.GONE);

			// The first month shown, and any return to it, always asks the server.
			if (mFrist == null || mFrist.equals(nextTitle)) {//初始化，第一次访问服务器
				mFrist = nextTitle;
				// Stripping 年 and 月 leaves the yyyyMM digits, so months compare in order as
				// integers.
				today = Integer.parseInt(nextTitle.replace("年", "").replace("月", ""));
				requestServer(bb, nextTitle);
			} else {
				int yesterday = Integer.parseInt(nextTitle.replace("年", "").replace("月", ""));
				// Months later than the first one shown load nothing; earlier ones use stored data
				// when queryBrushDate reports any, otherwise the server.
				if (today >= yesterday) {//判断当号小于今天号，才能调用网络
					int history = mDb.queryBrushDate(new ToothBrushHistory(getUserId_2(), mTool.getBrush_id(), nextTitle));

					if (history > 0) {
						dealData(nextTitle);
					} else {
						requestServer(bb, nextTitle);
					}
				}
			}
		} catch (ParseException e) {
			// Still records the first title and its yyyyMM value, so later navigation has a month
			// to compare against.
			e.printStackTrace();
			if (mFrist == null) {//初始化
				mFrist = nextTitle;
				today = Integer.parseInt(nextTitle.replace("年", "").replace("月", ""));
			}
			showToast("数据初始化失败。");
		}
		return nextTitle;
	}

	/**
	 * Shows a waiting dialog, then handles the reply. On success it stores the data and fills the
	 * cells; on failure it keeps the arguments for the retry button.
	 */
	private void requestServer(BrushBean bb, String nextTitle) {
		showDefaultDialog("正在获取网络数据，请稍后。。。");
		final String title = nextTitle;
		ShCcRequestUtils.searchToothBrushHis(getApplication(), bb, new ShVolley.IVolleyRequestlistener() {
			@Override
			public void okDate(Object date) {
				dismissDefaultDialog();
				// The reply body is parsed as JSON into SaveToothBrushRes; a missing history list
				// is replaced by an empty one.
				SaveToothBrushRes tbhs = JSON.parseObject(((ShBaseBean) date).getBody().toString(), SaveToothBrushRes.class);
				if (tbhs.brushHistories == null) {
					tbhs.brushHistories = new ArrayList<ToothBrushHistory>();
				}
				// Adds an entry keyed by this month title, built with the same arguments getDate
				// later passes to queryBrushDate when deciding whether to skip the network.
				tbhs.brushHistories.add(new ToothBrushHistory(getUserId_2(), mTool.getBrush_id(), title));
				mDb.addBrushDate(tbhs.brushHistories);
				dealData(title);
				isSucceed = true;
				mLinearLayout.setVisibility(View.GONE);
			}

			@Override
			public void errDate(int errCode, String errMessage) {
				dismissDefaultDialog();
				showToast("网络数据获取失败。");
				// Shows the failure layout, whose button reuses the saved bb and title.
				isSucceed = false;
				mBrushBean = bb;
				mString = nextTitle;
				mLinearLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Gives every grid cell, padding included, morning and night values read from the database for
	 * its real date.
	 */
	private void dealData(String time) {
		ToothBrushHistory data = new ToothBrushHistory(getUserId_2(), mTool.getBrush_id());
		String sTime = "040000";
		String eTime = "120000";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat SDFT = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat SDFH = new SimpleDateFormat("yyyy年MM月dd日");

		int frist = mCalendarList.get(0).number;
		try {
			// A first cell above 15 can only be a padding day from the previous month, because a
			// grid starting on the shown month starts at 1; the month part is therefore moved back
			// one.
			if (frist > 15) {
				Date bDate = SDF.parse(time);
				cal.setTime(bDate);

				cal.add(Calendar.MONTH, -1);
				time = SDF.format(cal.getTime());
			}

			// Example: first cell 29 under a previous-month title gives that month's 29th, the
			// date of cell 0.
			String bs = time + frist + "日";
			Date bDate = SDFH.parse(bs);
			cal.setTime(bDate);

			for (int i = 0; i < mCalendarList.size(); i++) {
				if (i != 0) {
					// Each later cell is one day after the cell before it, so the dates run
					// straight across month boundaries.
					cal.add(Calendar.DAY_OF_MONTH, 1);
				}
				String str = SDFT.format(cal.getTime());

				// The day's window is built from yyyyMMdd plus the fixed times 040000 and 120000;
				// the morning query passes null, and the night query passes the day string.
				data.st = str + sTime;
				data.et = str + eTime;

				mCalendarList.get(i).morningTime =  mDb.queryBrushDates(data, null);
				mCalendarList.get(i).nightTime =  mDb.queryBrushDates(data, str);
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			showToast("数据处理失败。");
		}
	}

	/**
	 * Draws each cell from mCalendarList by position, reusing views through ViewHolder tags.
	 */
	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCalendarList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCalendarList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(getLa("item_booth_calendar"), null);
				holder = new ViewHolder();
				holder.group = (LinearLayout) convertView.findViewById(getId("ibc_group"));
				holder.num = (TextView) convertView.findViewById(getId("ibc_num"));
				holder.moon = (ImageView) convertView.findViewById(getId("ibc_moon"));
				holder.sunny = (ImageView) convertView.findViewById(getId("ibc_sunny"));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ToothBrushCalendar calendar = mCalendarList.get(position);
			holder.num.setText(calendar.number + "");

			// position % 7 is the weekday column, with 0 as Sunday to match the padding in
			// getDate; the _re frames mark today.
			int clou = position % 7;
			int drawId = 0;

			switch (clou) {
			case 0:
				drawId = getDr(calendar.isCurrentDay ? "select_sun_frame_re" : "select_sun_frame");
				break;
			case 1:
				drawId = getDr(calendar.isCurrentDay ? "select_mon_frame_re" : "select_mon_frame");
				break;
			case 2:
				drawId = getDr(calendar.isCurrentDay ? "select_tue_frame_re" : "select_tue_frame");
				break;
			case 3:
				drawId = getDr(calendar.isCurrentDay ? "select_ted_frame_re" : "select_ted_frame");
				break;
			case 4:
				drawId = getDr(calendar.isCurrentDay ? "select_thu_frame_re" : "select_thu_frame");
				break;
			case 5:
				drawId = getDr(calendar.isCurrentDay ? "select_fri_frame_re" : "select_fri_frame");
				break;
			case 6:
				drawId = getDr(calendar.isCurrentDay ? "select_sat_frame_re" : "select_sat_frame");
				break;
			}

			holder.num.setBackgroundResource(drawId);

			if (calendar.isCurrentDay) {
				holder.num.setTextColor(getResources().getColor(getCo("white")));
			} else {
				holder.num.setTextColor(getResources().getColor(getCo("words_gray")));
			}

			// Padding cells hide their number and both icons and use the second group background.
			if (calendar.isCurrentMonth) {
				holder.num.setVisibility(View.VISIBLE);
				holder.group.setBackground(getResources().getDrawable(getDr("group_bacground_select")));

				holder.moon.setVisibility(calendar.nightTime > 0 ? View.VISIBLE : View.INVISIBLE);
				holder.sunny.setVisibility(calendar.morningTime > 0 ? View.VISIBLE : View.INVISIBLE);

				// Values of 120 or more get the full icon, smaller values the _g variant; 0 hides
				// the icon.
				if (calendar.nightTime >= 120) {
					holder.moon.setImageResource(getDr("moon"));
				} else {
					holder.moon.setImageResource(getDr("moon_g"));
				}

				if (calendar.morningTime >= 120) {
					holder.sunny.setImageResource(getDr("sunny"));
				} else {
					holder.sunny.setImageResource(getDr("sunny_g"));
				}
			} else {
				holder.num.setVisibility(View.INVISIBLE);
				holder.group.setBackground(getResources().getDrawable(getDr("group_bacground_select2")));
				holder.moon.setVisibility(View.INVISIBLE);
				holder.sunny.setVisibility(View.INVISIBLE);
			}

			final int p = position;
			holder.group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "----------->" + p);
					ToothBrushCalendar tbcr = mCalendarList.get(p);
					// Only cells of the shown month open details, and only after a successful
					// load.
					if (tbcr.isCurrentMonth && isSucceed) {
						Intent intent = new Intent(ToothBrushCalendarActivity.this, BrushDateInfoActivity.class);
						// The day is zero-padded, so day 5 gives 05 and the extra reads as the
						// title followed by 05日.
						String s = tbcr.number < 10 ? ("0" + tbcr.number) : ("" + tbcr.number);
						String dateTitle = mTitle.getText().toString() + s + "日";
						intent.putExtra("date", dateTitle);
						intent.putExtra("ToothBrushCalendar", tbcr);

						startActivity(intent);
					}
				}
			});

			return convertView;
		}
	}

	class ViewHolder {
		LinearLayout group;
		TextView num;
		ImageView moon;
		ImageView sunny;
	}
}
