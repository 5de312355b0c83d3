/*
 * Circle search request with a token, a member type filter, an operator and circle ids, plus the
 * member type strings that UntMemArr maps to numbers.
 */
package com.sh.android.crystalcontroller.beans.request;

import java.util.List;

public class CircleInfoArr {
    public String token;
    public String searchMemberType;
	public String operatorId;
	public List<String> circleIds;
	
    public final static String TYPE_NUMBER_SHUIJING = "SHUIJING";
    public final static String TYPE_NUMBER_YASHUA = "YASHUA";

    public final static String TYPE_NUMBER_USER = "USER";
}
