/*
 * Holds the application's circle members as UntMemArr entries, built from an Activity by
 * UntMemArr.list.
 */
package com.sh.android.crystalcontroller.beans;

import android.app.Activity;

import java.util.List;

public class Model {

	public List<UntMemArr> Smarts;

	public Model() {
	}

	public Model(Activity context) {
		Smarts = UntMemArr.list(context);
	}

}
