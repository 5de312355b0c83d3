package com.sh.android.crystalcontroller.remote.etclass;

import android.content.ContentValues;
import android.database.Cursor;

import com.sh.android.crystalcontroller.remote.db.ETDB;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the ET model: its name, type and icon, the group it belongs to, and its keys. It is
 * stored in ETDB (table ETDevice, its keys in ETKEY).
 */
public class ETDevice {
	private int mID;
	private int mGID;
	private String mName;
	private int mType;
	private int mRes;
	public String mSid;
	public String creatTime;
	private List<ETKey> mKeyList = new ArrayList<ETKey>();
	private List<ETKeyEx> mKeyExList = new ArrayList<ETKeyEx>();

	/**
	 * A new device of the type, with the keys of its type where the type has its own class.
	 */
	public static ETDevice Builder(int type) {
		switch (type) {
		case 0x2000:
			return new ETDeviceTV();
		case 0x2100:
			return new ETDeviceIPTV();
		case 0x2B00:
			return new ETDevicePower(0);
		case 0xFE000000:
			return new ETDeviceCustom();
		default:
			return new ETDevice();
		}
	}

	public void SetID(int id) {
		mID = id;
	}

	public void SetGID(int gid) {
		mGID = gid;
	}

	public int GetGID() {
		return mGID;
	}

	public void SetName(String name) {
		mName = name;
	}

	public String GetName() {
		return mName;
	}

	public void SetType(int type) {
		mType = type;
	}

	public int GetType() {
		return mType;
	}

	public void SetRes(int res) {
		mRes = res;
	}

	public int GetRes() {
		return mRes;
	}

	public void SetKey(ETKey key) {
		mKeyList.add(key);
	}

	public void SetKeyEx(ETKeyEx keyEx) {
		mKeyExList.add(keyEx);
	}

	/** The key with the key code, or null. */
	public ETKey GetKeyByValue(int value) {
		for (ETKey key : mKeyList) {
			if (key.GetKey() == value) {
				return key;
			}
		}
		return null;
	}

	/** The i-th key, or null when there is none. */
	public ETKey GetKeyByIndex(int i) {
		if (i < 0 || i >= mKeyList.size()) {
			return null;
		}
		return mKeyList.get(i);
	}

	/** The code value of the key with the key code. */
	public byte[] GetKeyValue(int value) throws Exception {
		ETKey key = GetKeyByValue(value);
		if (key == null) {
			throw new Exception("no key " + value);
		}
		return key.GetValue();
	}

	/** The code to send for a learned value. */
	protected byte[] Study(byte[] value) throws Exception {
		if (value == null) {
			throw new Exception("key not learned");
		}
		return value.clone();
	}

	/** Replaces the keys with those stored for this device. */
	public void Load(ETDB db) {
		Cursor c = db.queryData2Cursor("select * from ETKEY where did = ? order by id",
				new String[] { String.valueOf(mID) });
		mKeyList.clear();
		while (c.moveToNext()) {
			ETKey key = new ETKey();
			key.SetDID(mID);
			key.SetName(c.getString(c.getColumnIndex("key_name")));
			key.SetRes(c.getInt(c.getColumnIndex("key_res")));
			key.SetPos(c.getFloat(c.getColumnIndex("key_x")), c.getFloat(c.getColumnIndex("key_y")));
			key.SetKey(c.getInt(c.getColumnIndex("key_key")));
			key.SetValue(c.getBlob(c.getColumnIndex("key_value")));
			key.SetBrandIndex(c.getInt(c.getColumnIndex("key_brandindex")));
			key.SetBrandPos(c.getInt(c.getColumnIndex("key_brandpos")));
			key.SetRow(c.getInt(c.getColumnIndex("key_row")));
			key.SetState(c.getInt(c.getColumnIndex("key_state")));
			mKeyList.add(key);
		}
		c.close();
	}

	/** Stores this device and its keys; the device takes the new row's id. */
	public void Inster(ETDB db) {
		ContentValues values = new ContentValues();
		values.put("gid", mGID);
		values.put("device_name", mName);
		values.put("device_type", mType);
		values.put("device_res", mRes);
		values.put("device_sid", mSid);
		values.put("device_creattime", creatTime);
		long id = db.insertData("ETDevice", values);
		if (id < 0) {
			return;
		}
		mID = (int) id;
		for (ETKey key : mKeyList) {
			key.SetDID(mID);
			ContentValues keyValues = new ContentValues();
			keyValues.put("did", mID);
			keyValues.put("key_name", key.mName);
			keyValues.put("key_res", key.mRes);
			keyValues.put("key_x", key.mX);
			keyValues.put("key_y", key.mY);
			keyValues.put("key_key", key.mKey);
			keyValues.put("key_value", key.mValue);
			keyValues.put("key_brandindex", key.mBrandIndex);
			keyValues.put("key_brandpos", key.mBrandPos);
			keyValues.put("key_row", key.mRow);
			keyValues.put("key_state", key.mState);
			db.insertData("ETKEY", keyValues);
		}
	}

	/** Removes this device and its keys from the store. */
	public void Delete(ETDB db) {
		db.deleteData("ETKEY", "did = ?", new String[] { String.valueOf(mID) });
		db.deleteData("ETDevice", "id = ?", new String[] { String.valueOf(mID) });
	}
}
