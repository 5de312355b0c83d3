package com.sh.android.crystalcontroller.remote.etclass;

/**
 * One key of an ET device: its key code, the code value found for it, where the value came from
 * (brand row / code set), and its look on the page.
 */
public class ETKey {
	int mState;
	int mKey;
	int mDID;
	int mBrandIndex;
	int mBrandPos;
	String mName;
	float mX;
	float mY;
	int mRes;
	int mRow;
	byte[] mValue;

	public void SetState(int state) {
		mState = state;
	}

	public int GetState() {
		return mState;
	}

	public void SetKey(int key) {
		mKey = key;
	}

	public int GetKey() {
		return mKey;
	}

	public void SetDID(int did) {
		mDID = did;
	}

	public void SetBrandIndex(int brandIndex) {
		mBrandIndex = brandIndex;
	}

	public int GetBrandIndex() {
		return mBrandIndex;
	}

	public void SetBrandPos(int brandPos) {
		mBrandPos = brandPos;
	}

	public int GetBrandPos() {
		return mBrandPos;
	}

	public void SetName(String name) {
		mName = name;
	}

	public void SetPos(float x, float y) {
		mX = x;
		mY = y;
	}

	public void SetRes(int res) {
		mRes = res;
	}

	public void SetRow(int row) {
		mRow = row;
	}

	public void SetValue(byte[] value) {
		mValue = value;
	}

	public byte[] GetValue() {
		return mValue;
	}
}
