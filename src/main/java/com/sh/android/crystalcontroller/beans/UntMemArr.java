/*
 * Turns the circle members held by the application into compact entries of id, numeric type and
 * name, and serialises that list to JSON with fastjson. list reads mMembersArr from the Activity's
 * application, and toGson runs list and then serialises the result.
 */
package com.sh.android.crystalcontroller.beans;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.request.CircleInfoArr;
import com.sh.android.crystalcontroller.beans.response.CircleMember;

import java.util.ArrayList;
import java.util.List;

public class UntMemArr {
	public String Id;
	public int Type;
	public String Name;

	public UntMemArr(CircleMember cm) {
		Id = cm.memberId;
		// Maps the member type string to a number: USER gives 0, SHUIJING 1 and YASHUA 2; any
		// other value, null included, falls back to 1.
		if (CircleInfoArr.TYPE_NUMBER_USER.equals(cm.type)) {
			Type = 0;
		} else if (CircleInfoArr.TYPE_NUMBER_SHUIJING.equals(cm.type)) {
			Type = 1;
		} else if (CircleInfoArr.TYPE_NUMBER_YASHUA.equals(cm.type)) {
			Type = 2;
		}else{
			Type = 1;
		}
		Name = cm.nikeName;
	}

	public static List<UntMemArr> list(Activity context) {
		List<UntMemArr> umas = new ArrayList<UntMemArr>();
		// The cast throws ClassCastException if the Activity's application is not a
		// CrystalAppliction.
		CrystalAppliction mApplication = (CrystalAppliction) context.getApplication();
		for (CircleMember cm : mApplication.mMembersArr) {
			umas.add(new UntMemArr(cm));
		}
		return umas;
	}

	public static String toGson(Activity context) {
		List<UntMemArr> umas = list(context);
		return JSON.toJSONString(umas);
	}

	@Override
	public String toString() {
		return "UntMemArr [Id=" + Id + ", Type=" + Type + ", Name=" + Name
				+ "]";
	}

}
