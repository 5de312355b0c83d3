package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

/**
 * Base of request beans that are built with a Context (UserBead). It adds no fields of its own.
 */
public class ShRequestBaseBean {

	public ShRequestBaseBean(Context context) {
	}
}
