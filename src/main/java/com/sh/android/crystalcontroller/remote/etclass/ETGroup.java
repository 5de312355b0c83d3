/*
 * Holds a group of devices with its id, name, type and image index, and moves it to and from the
 * ETGroup table through ETDB. Load rebuilds mDeviceList from device rows whose gid equals mID,
 * then appends one placeholder device. Inster writes the group row first and hands the newest
 * group id to each device, so devices must already be in mDeviceList. GetDeviceItem searches the
 * loaded list for a device built from a given brand row and position.
 */
package com.sh.android.crystalcontroller.remote.etclass;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.sh.android.crystalcontroller.remote.db.ETDB;
import com.sh.android.crystalcontroller.remote.goalble.ETGlobal;
import com.sh.android.crystalcontroller.remote.intefaces.IOp;

import java.util.ArrayList;
import java.util.List;

public class ETGroup implements IOp {
	private int mID;
	private String mName;
	private int mType;
	private int mResId;
	/**
	 * Filled by Load, or by callers before Inster; after Load its last entry is the placeholder.
	 */
	public List<ETDevice> mDeviceList = new ArrayList<ETDevice>();
	
	public ETGroup auto(String mDeviceId) {
		mID = 0;
		mName = "客厅";
		// The top byte holds 1 and the low bits 3: 0x01000003.
		mType = 1<<24 | 3;
		mResId = 1;
		return this;
	}
	
	public void SetID(int id){
		mID = id;
	}
	
	public int GetID(){
		return mID;
	}
	
	public void SetName(String name){
		mName = name;
	}
	
	public String GetName(){
		return mName;
	}
	
	public void SetType(int type){
		mType = type;
	}
	
	public int GetType(){
		return mType;
	}
	
	public void SetRes(int resid){
		mResId = resid;
	}
	
	public int GetRes(){
		return mResId;
	}
	@Override
	public void Load(ETDB db) {
		
		mDeviceList.clear();
		try {
			Cursor c = db.queryData2Cursor("select count(*) from ETGroup", null);
			c.moveToFirst();
			long cnt = c.getLong(0);
			c.close();
			// The count covers the whole ETGroup table, not this group, so device rows are read
			// only when some group row exists.
			if (cnt != 0) {
				c = db.queryData2Cursor("select * from ETDevice where gid = " + mID, null);
				c.moveToFirst();
				while(!c.isAfterLast()) {
					int id = c.getInt(c.getColumnIndex("id"));
					int gid = c.getInt(c.getColumnIndex("gid"));
					String name = c.getString(c.getColumnIndex("device_name"));
					int type = c.getInt(c.getColumnIndex("device_type"));
					int res = c.getInt(c.getColumnIndex("device_res"));
					String sid = c.getString(c.getColumnIndex("device_sid"));
					String creattime = c.getString(c.getColumnIndex("device_creattime"));
					// Builder picks the device class from the stored type, and each device then
					// loads its own data.
					ETDevice device = ETDevice.Builder(type);
					device.SetID(id);
					device.SetGID(gid);
					device.SetName(name);
					device.SetType(type);
					device.SetRes(res);
					device.mSid = sid;
					device.creatTime = creattime;
					device.Load(db);
					mDeviceList.add(device);
					c.moveToNext();
				}
				c.close();
			}
			// The placeholder has type 0xFF<<24 and the last image index, and is appended even
			// when no device rows were read; an earlier exception skips it.
			ETDevice add = new ETDevice();
			add.SetID(0);
			add.SetName("");
			add.SetType(0xFF<<24);
			add.SetRes(ETGlobal.mDeviceImages.length - 1);
			mDeviceList.add(add);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Update(ETDB db) {
		
		ContentValues values = new ContentValues();
		values.put("group_name",  GetName());
		try {
			// Only the name is written back; res and type keep their inserted values.
			db.updataData("ETGroup", values, "id = ?",  new String[] {String.valueOf(mID)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int GetCount() {
		return mDeviceList.size();
	}

	@Override
	public Object GetItem(int i) {
		// Indices past the end give null; a negative index still throws from List.get.
		if (i >= mDeviceList.size()) {
			return null;
		}
		return mDeviceList.get(i);
	}

	@Override
	public void Delete(ETDB db) {
		try {
			// Devices are deleted first; an exception stops the loop and leaves the group row in
			// place.
			for (ETDevice device : mDeviceList) {
				device.Delete(db);
			}
			db.deleteData("ETGroup", "id = ?", new String[]{String.valueOf(mID)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Inster(ETDB db) {
		try {
			ContentValues values = new ContentValues();
			values.put("group_name", GetName());
			values.put("group_res", GetRes());
			values.put("group_type", GetType());
			db.insertData("ETGroup", values);
			Cursor c = db.queryData2Cursor("select count(*) from ETGroup order by id desc", null);
			c.moveToFirst();
			long cnt = c.getLong(0);
			c.close();
			if (cnt != 0) {
				// The newest row is taken as the one just inserted, so this relies on ids growing
				// with each insert.
				c = db.queryData2Cursor("select * from ETGroup order by id desc", null);
				c.moveToFirst();
				long id = c.getInt(c.getColumnIndex("id"));
				c.close();
				for (int i = 0; i < mDeviceList.size(); i ++){
					ETDevice device = mDeviceList.get(i);
					// Setting the gid first makes the row written below carry the new group id.
					device.SetGID((int)id);
					ContentValues mValues = new ContentValues();
					mValues.put("gid", device.GetGID());
					mValues.put("device_name", device.GetName());
					mValues.put("device_res", device.GetRes());
					mValues.put("device_type", device.GetType());
					db.insertData("ETKEY", mValues);
					device.Inster(db);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object GetDeviceItem(int mRow, int mIndex, int res) {

		Log.i("tag", "mRow:"+mRow+",mIndex:"+mIndex+",res:"+res);
		
		for (ETDevice etDevice : mDeviceList) {
			Log.i("tag", "etDevice.GetRes():"+ etDevice.GetRes());
			if (etDevice.GetRes() != res) {
				continue;
			}
			// Only the first key is checked; the (row, col) device constructors put row in
			// BrandIndex and col in BrandPos, so mRow and mIndex match those arguments.
			ETKey etKey = etDevice.GetKeyByIndex(0);
			if (etKey == null) {
				continue;
			}
			Log.i("tag", "key.GetBrandPos():"+ etKey.GetBrandPos()+
					",key.GetBrandIndex():"+etKey.GetBrandIndex());
			if (etKey.GetBrandPos() == mIndex && etKey.GetBrandIndex() == mRow) {
				return etDevice;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "ETGroup [mID=" + mID + ", mName=" + mName + ", mType=" + mType
				+ ", mResId=" + mResId + ", mDeviceList=" + mDeviceList + "]";
	}
}
