package com.sh.android.crystalcontroller.remote.etclass;

/**
 * An extended key of an ET device (a key code outside the type's key table, e.g. 0x12001 "home"),
 * with its code value, if any.
 */
public class ETKeyEx {
	int mKey;
	byte[] mValue;

	public void SetKey(int key) {
		mKey = key;
	}

	public void SetValue(byte[] value) {
		mValue = value;
	}
}
