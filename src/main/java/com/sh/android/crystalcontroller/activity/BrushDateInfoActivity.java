/*
 * Shows one day's brushing record passed in by the caller: morning and night durations in seconds,
 * a sun and a moon icon, and an overall tooth image with a hint. Each session scores 1 if it is 0
 * seconds, 2 if under 120 seconds and 3 otherwise, and the sum picks the image and hint.
 */
package com.sh.android.crystalcontroller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.android.crystalcontroller.base.BasicActivity;
import com.sh.android.crystalcontroller.beans.ToothBrushCalendar;

public class BrushDateInfoActivity extends BasicActivity {

	private TextView am;
	private TextView pm;
	private TextView hint;
	
	private ImageView sun;
	private ImageView moon;
	private ImageView state;
	
	private ToothBrushCalendar tbc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLa("activity_brushdateinfo"));
		
		
		String dateTitle = getIntent().getStringExtra("date");
		TextView title =(TextView)findViewById("home_title_txt");
		
		title.setText(dateTitle);
		
		findViewById("home_title_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		am = (TextView)findViewById("abdi_am_time");
		pm = (TextView)findViewById("abdi_pm_time");
		hint = (TextView)findViewById("abdi_hint");
		
		sun = (ImageView)findViewById("abdi_sun");
		moon = (ImageView)findViewById("abdi_moon");
		state = (ImageView)findViewById("abdi_state");
		
		// The ToothBrushCalendar extra must be present; both durations are shown with an "s"
		// suffix.
		tbc = (ToothBrushCalendar)getIntent().getSerializableExtra("ToothBrushCalendar");
		am.setText(tbc.morningTime + "s");
		pm.setText(tbc.nightTime + "s");
		// For example, morning 150 scores 3 and night 60 scores 2, giving 5 and the second tooth
		// image with the two-minute reminder. Two zero sessions give 2 (no valid record), and only
		// 6, with both sessions at least 120 seconds, clears the hint. Sums run from 2 to 6, so
		// the default branch is never reached.
		int level = 0;
		if (tbc.morningTime == 0) {
			sun.setVisibility(View.INVISIBLE);
			level++;
		} else if (tbc.morningTime < 120) {
			sun.setImageResource(getDr("brush_sunny_g"));
			level += 2;
		} else {
			sun.setImageResource(getDr("brush_sunny"));
			level += 3;
		}

		if ((tbc.nightTime) == 0) {
			moon.setVisibility(View.INVISIBLE);
			level++;
		} else if ((tbc.nightTime) < 120) {
			moon.setImageResource(getDr("brush_moon_g"));
			level += 2;
		} else {
			moon.setImageResource(getDr("brush_moon"));
			level += 3;
		}
		switch (level) {
		case 2:
			state.setImageResource(getDr("brush_tooth3"));
			hint.setText("没有有效的刷牙记录哦");
			break;
		case 3:
		case 4:
		case 5:
			state.setImageResource(getDr("brush_tooth2"));
			hint.setText("每次刷满2分钟才会有太阳或月亮奖励哦");
			break;
		case 6:
			state.setImageResource(getDr("brush_tooth1"));
			hint.setText("");
			break;
		default:
			break;
		}

	}

}
