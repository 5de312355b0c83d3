package com.sh.android.crystalcontroller.remote;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.android.crystalcontroller.dialog.MyDialog;

/**
 * Remote page of a light (type 0xE000). A click sends the key's code, a long click opens the
 * learning dialog for that key (as {@link FragmentDC}); the number keys 1 to 6 are in a dialog
 * behind "123".
 */
public class FragmentLight extends FragmentDC {

	/**
	 * The keys in the order of the light's key table: the key at position i has the code
	 * 0xE000 | (2 * i + 1), e.g. power on 0xE005, brightness + 0xE009, light 5 0xE017.
	 */
	private static final String[] KEYS = { "text_light_power_all_on", "text_light_power_all_off",
			"text_light_power_on", "text_light_power_off", "text_light_brightness_add",
			"text_light_brightness_sub", "text_light_set", "text_light_1", "text_light_2",
			"text_light_3", "text_light_4", "text_light_5", "text_light_6", "text_light_letter_a",
			"text_light_letter_b", "text_light_letter_c", "text_light_letter_d",
			"text_light_timer1", "text_light_timer2", "text_light_timer3", "text_light_timer4",
			"text_light_study", "text_light_lost" };
	private static final int NUMBER_KEYS_FROM = 7;
	private static final int NUMBER_KEYS_TO = 12;

	private MyDialog dialog;

	public FragmentLight() {
		super("fragment_light", null, 0, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLa("fragment_light"), container, false);
		for (int i = 0; i < KEYS.length; i++) {
			if (i >= NUMBER_KEYS_FROM && i <= NUMBER_KEYS_TO) {
				continue;
			}
			TextView key = (TextView) view.findViewById(getId(KEYS[i]));
			key.setOnClickListener(this);
			key.setOnLongClickListener(this);
			key.setBackgroundResource(getDr("ic_button_round_selector"));
		}
		TextView numbers = (TextView) view.findViewById(getId("text_light_123"));
		numbers.setOnClickListener(this);
		return view;
	}

	@Override
	protected int getKey(int id) {
		for (int i = 0; i < KEYS.length; i++) {
			if (id == getId(KEYS[i])) {
				return 0xE000 | (2 * i + 1);
			}
		}
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		if (v.getId() == getId("text_light_123")) {
			if (dialog == null) {
				View view = LayoutInflater.from(getActivity()).inflate(getLa("fragment_light_123"), null);
				for (int i = NUMBER_KEYS_FROM; i <= NUMBER_KEYS_TO; i++) {
					TextView key = (TextView) view.findViewById(getId(KEYS[i]));
					key.setOnClickListener(this);
					key.setOnLongClickListener(this);
					key.setBackgroundResource(getDr("btn_style_white"));
				}
				dialog = new MyDialog(getActivity(), view);
			}
			dialog.show();
			return;
		}
		super.onClick(v);
	}
}
