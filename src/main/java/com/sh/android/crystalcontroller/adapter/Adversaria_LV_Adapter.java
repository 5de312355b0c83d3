/*
 * List adapter for memorandum rows belonging to the current user and machine. refresh first has
 * the DAO delete invalid entries against the current time, then reloads all remaining entries,
 * redraws the list and passes the count to the owning AdversariaActivity. getView binds each row's
 * content and date, plus a check box that is ticked when the entry is not new.
 */
package com.sh.android.crystalcontroller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sh.android.crystalcontroller.activity.AdversariaActivity;
import com.sh.android.crystalcontroller.activity.Unity3dOperation;
import com.sh.android.crystalcontroller.beans.response.Memorandum;
import com.sh.android.crystalcontroller.db.CrystalcontorllerDao;
import com.sh.android.crystalcontroller.utils.ZqTool;
import com.dranero.general.utils.ShTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Adversaria_LV_Adapter extends BaseAdapter {

	private Context mContext;
	private List<Memorandum> beans = new ArrayList<>();
	private CrystalcontorllerDao mDb;
	/**
	 * The constructor casts the context, so it must be an AdversariaActivity.
	 */
	private AdversariaActivity mActivity;

	public Adversaria_LV_Adapter(Context mContext) {
		this.mContext = mContext;
		mDb = CrystalcontorllerDao.getInstance(mContext);
		mActivity = (AdversariaActivity) mContext;
	}

	public void refresh() {
		// Deletion runs before the query, so removed entries never reach the list.
		mDb.deleteInvalidMem(ZqTool.getZqTool(mContext).getUserId(),ZqTool.getZqTool(mContext).getMachineId(),getTime());
		beans = mDb.queryAllMem(ZqTool.getZqTool(mContext).getUserId(),ZqTool.getZqTool(mContext).getMachineId());
		notifyDataSetChanged();
		mActivity.showTitle(beans.size());
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String getTime() {
		// Formats the current time to the minute, then appends "00" seconds to make a 14-digit
		// yyyyMMddHHmmss string (12 digits plus 2). That string is converted with
		// ShTimeUtils.localTimeToGreenwich.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		String time = formatter.format(new Date());
		return ShTimeUtils.localTimeToGreenwich(time + "00");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Each row view is inflated once, and its children are cached in a ViewHolder tag so
		// reused views skip findViewById.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = View.inflate(mContext, getLa("adv_lv_adapter_page"),null);
			mHolder.mContent = (TextView) convertView.findViewById(getId("adv_lv_content"));
			mHolder.mdate = (TextView) convertView.findViewById(getId("adv_lv_date"));
			mHolder.mBox = (CheckBox) convertView.findViewById(getId("adv_lv_box"));
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Memorandum bean = beans.get(position);
		mHolder.mContent.setText(bean.content);
		mHolder.mdate.setText(bean.getDateString());
		// Checked means the entry is not new.
		mHolder.mBox.setChecked(!bean.isNew);
		bean.isDeleted = 1;
		return convertView;
	}

	/**
	 * Resource IDs are looked up by name through Unity3dOperation.unityId, with "id" or "layout"
	 * as the type.
	 */
	public int getUnityId(String name, String type) {
		return Unity3dOperation.unityId(mContext, name, type);
	}

	public int getId(String name) {
		return getUnityId(name, "id");
	}

	public int getLa(String name) {
		return getUnityId(name, "layout");
	}

	class ViewHolder {
		TextView mContent;
		TextView mdate;
		CheckBox mBox;
	}

}
