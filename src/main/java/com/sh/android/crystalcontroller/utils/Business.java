package com.sh.android.crystalcontroller.utils;

public class Business {
	public static String getBusiness(int code , String err) {
		String returnMsg = err;
		switch (code) {
		case 10001:
			// your email address can not be empty
			returnMsg = "您的账号不能为空。";
			break;
		case 10003:
			// your password can not be empty
			returnMsg = "您的密码不能为空。";
			break;
		case 10005:
			// the account was not exist
			returnMsg = "该账号不存在。";
			break;
		case 10006:
			// your password is wrong
			returnMsg = "您的密码错误。";
			break;
		case 10011:
			// the account was not bound email
			returnMsg = "该账号没有绑定邮箱。";
			break;
		case 10019:
			// the email had exist on another account
			returnMsg = "该邮箱已经被绑定。";
			break;
		}
		return returnMsg;
	}
}
