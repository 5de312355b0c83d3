/*
 * Wraps a single SaveCircleInfoRes, which toString prints through its own toString.
 */
package com.sh.android.crystalcontroller.beans.response;

public class RegRes {
	public SaveCircleInfoRes saveCircleInfoRes;

	@Override
	public String toString() {
		return "RegRes [saveCircleInfoRes=" + saveCircleInfoRes + "]";
	}
	
}
