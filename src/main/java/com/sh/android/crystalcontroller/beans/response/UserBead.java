/*
 * Adds id, nikeName, beadSerialNumber and pictureUrl strings to the request base bean, whose
 * constructor needs a Context.
 */
package com.sh.android.crystalcontroller.beans.response;

import android.content.Context;

import com.sh.android.crystalcontroller.beans.request.ShRequestBaseBean;

public class UserBead extends ShRequestBaseBean{
	public UserBead(Context context) {
		super(context);
	}
	public String id;
	public String nikeName;
	public String beadSerialNumber;
	public String pictureUrl;
}
