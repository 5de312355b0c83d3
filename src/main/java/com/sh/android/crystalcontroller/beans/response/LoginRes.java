/*
 * Holds a token, a user id and profile fields. Gender, height and weight are Integer objects, so
 * each may be null, and toString prints them as "null" in that case.
 */
package com.sh.android.crystalcontroller.beans.response;

public class LoginRes {
	public String token;
	public String userId;
	public String mobile;
	public String email;
	public String qq;
	public String webchat;
	public Integer gender;
	public Integer height;
	public Integer weight;
	public String headIcon;
	public String birthday;
	
	
	
	
	@Override
	public String toString() {
		return "LoginRes [token=" + token + ", userId=" + userId + ", mobile="
				+ mobile + ", email=" + email + ", qq=" + qq + ", webchat="
				+ webchat + ", gender=" + gender + ", height=" + height
				+ ", weight=" + weight + ", headIcon=" + headIcon
				+ ", birthday=" + birthday + "]";
	}

}
