/*
 * Mutable profile holder: every one of the twelve fields has a setter, but only user_id and token
 * have getters, so the other ten values can be stored but not read back through this class. No
 * setter checks its value.
 */
package com.sh.android.crystalcontroller.beans.response;

/**
 * The signed-in user's profile as stored in preferences (see ShCcBaseSP.getUserMessage).
 */
public class UserMessage {

	private String user_id;
	private String birthday;
	private String email;
	private String head_icon;
	private String mobile;
	private String qq;
	/**
	 * Readable and writable, like user_id; strings read null until set.
	 */
	private String token;
	private String webchat;
	/**
	 * gender and height default to 0, and weight to 0.0f, until they are set.
	 */
	private int gender;
	private int height;
	private float weight;
	/**
	 * Stored as given; the setter neither copies nor checks the object.
	 */
	private UserTargets userActivityTarget;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setWebchat(String webchat) {
		this.webchat = webchat;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public void setUserActivityTarget(UserTargets userActivityTarget) {
		this.userActivityTarget = userActivityTarget;
	}
}
