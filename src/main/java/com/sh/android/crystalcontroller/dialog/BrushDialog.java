/*
 * Builds the dialog in its constructor from kind. Kind 0 inflates the name layout with its field
 * prefilled from the target's current text and the cursor at the end. Kind 1 uses SEX, and any
 * other kind uses AGE, on a wheel preselected to the entry equal to the current text. Both layouts
 * must hold bnd_sure and bnd_cancel. sure() reads the value, writes it to the target and closes,
 * except when the name check stops it.
 */
package com.sh.android.crystalcontroller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.ScanAddActivity;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.utils.StrericWheelAdapter;
import com.sh.android.crystalcontroller.utils.WheelView;

/**
 * Picks one value of the brush user's profile and writes it into the given text view: kind 0 the
 * name (typed, checked like a device name), 1 the sex and 2 the age (both on a wheel). Sure writes
 * the value and closes; cancel only closes.
 */
public class BrushDialog extends OtherDialog {

	private static final String[] SEX = { "男", "女" };
	/**
	 * Filled by the static block with "1" to "18": index 0 holds "1" and index 17 holds "18".
	 */
	private static final String[] AGE = new String[18];
	static {
		for (int i = 0; i < AGE.length; i++) {
			AGE[i] = (i + 1) + "";
		}
	}

	private TextView mTarget;
	private int mKind;
	private EditText mName;
	private WheelView mWheel;
	private String[] mItems;

	public BrushDialog(Context context, int kind, TextView target) {
		super(context, Unity3dOperation.unityId(context, "Wifi_Dialog_", "style"));
		mKind = kind;
		mTarget = target;
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v;
		String current = target.getText().toString();
		if (kind == 0) {
			v = mInflater.inflate(getLa("brush_name_dialog"), null);
			mName = (EditText) v.findViewById(getId("bnd_name"));
			mName.setText(current);
			mName.setSelection(mName.getText().length());
		} else {
			// Any kind other than 0 and 1, for example 3, takes the AGE path.
			mItems = kind == 1 ? SEX : AGE;
			v = mInflater.inflate(getLa(kind == 1 ? "brush_sex_dialog" : "brush_age_dialog"), null);
			mWheel = (WheelView) v.findViewById(getId("bsd_wheel"));
			mWheel.setAdapter(new StrericWheelAdapter(mItems));
			// 已设置的值作为初始选中项
			for (int i = 0; i < mItems.length; i++) {
				// The match is exact string equality; with no match the wheel's current item is
				// left unchanged.
				if (mItems[i].equals(current)) {
					mWheel.setCurrentItem(i);
					break;
				}
			}
		}
		v.findViewById(getId("bnd_sure")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sure();
			}
		});
		v.findViewById(getId("bnd_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		createDialog(v);
	}

	private void sure() {
		String value;
		if (mKind == 0) {
			value = mName.getText().toString().trim();
			// When checkName returns true, nothing is written and the dialog stays open for
			// another try.
			if (ScanAddActivity.checkName(mContext, value)) {
				return;
			}
		} else {
			// The wheel's current index picks the string from the same array the adapter was built
			// from.
			value = mItems[mWheel.getCurrentItem()];
			// Only wheel values recolour the target, to rgb(230, 92, 51); a typed name keeps the
			// target's colour.
			mTarget.setTextColor(Color.rgb(230, 92, 51));
		}
		mTarget.setText(value);
		dismiss();
	}
}
