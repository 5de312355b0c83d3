/*
 * Adapter for a numbered list of phone entries, each row showing a name, an underlined number and
 * a 1-based serial. When consecutive entries share a name, the later rows hide the name, so a
 * contact's numbers must be adjacent in the list to group visually. getNumber lets callers read
 * the number at a selected position.
 */
package com.sh.android.crystalcontroller.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;

import java.util.List;

public class Number_LV_Adapter extends BaseAdapter {

	/**
	 * The list reference is kept as passed in. Each entry needs a non-null name and number, since
	 * getView calls equals and length on them.
	 */
	private List<SEPhoneInfo> phoneInfos;
	
	private Context mContext;
	public Number_LV_Adapter(Context mContext,List<SEPhoneInfo> phoneInfos) {
		this.mContext = mContext;
		this.phoneInfos = phoneInfos;
	}
	@Override
	public int getCount() {
		return phoneInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public String getNumber(int pos){
		return phoneInfos.get(pos).getNumber();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView==null){
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, getLa("item_number_select"), null);
			mHolder.mName = (TextView) convertView.findViewById(getId("ims_name"));
			mHolder.mNumber = (TextView) convertView.findViewById(getId("ims_number"));
			mHolder.mSerial = (TextView) convertView.findViewById(getId("ims_serial"));
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		SEPhoneInfo sep = phoneInfos.get(position);
		boolean sameName = false;
		// Compares only with the row directly above, so equal names separated by a different name
		// both stay visible.
		if (position > 0){
			if (sep.getName().equals(phoneInfos.get(position-1).getName())){
				sameName = true;
			}else {
				sameName = false;
			}
		}
		if (sameName){
			mHolder.mName.setVisibility(View.GONE);
		}else {
			mHolder.mName.setVisibility(View.VISIBLE);
		}
		String name = sep.getName();
		// Names over 4 characters are cut to 4 plus an ellipsis, e.g. "abcdefg" becomes "abcd...".
		// Numbers over 12 characters get the same treatment, so "1234567890123" becomes
		// "123456789012...".
		if (name.length() > 4) {
			name = name.substring(0,4) + "...";
		}
		mHolder.mName.setText(name);
		mHolder.mNumber.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		String number = sep.getNumber();
		if (number.length()>12){
			number = number.substring(0,12)+"...";
		}
		mHolder.mNumber.setText(number);
		// The serial is 1-based: position 0 shows 1.
		mHolder.mSerial.setText(""+(position+1));
		return convertView;
	}
	
	class ViewHolder {
		TextView  mName;
		TextView  mNumber;
		TextView mSerial;
	}
	
	/**
	 * Resolves resource IDs by name through Unity3dOperation.unityId, with getId and getLa
	 * supplying the "id" and "layout" types.
	 */
	public int getUnityId(String name,String type){
		return Unity3dOperation.unityId(mContext, name, type);
	}
	public int getId(String name){
		return getUnityId(name, "id");
	}
	public int getLa(String name){
		return getUnityId(name, "layout");
	}
	

}
