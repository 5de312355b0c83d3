/*
 * Bean carrying a name or serial number with a type flag, plus an inner id and a token that are
 * set separately.
 */
package com.sh.android.macgicrubik.beans;

public class GetServerUrl {
	/**
	 * Values for type; the no-argument constructor leaves type at 0, which matches neither.
	 */
	public static final int TYPE_USER = 1;
	public static final int TYPE_SHUJING = 2;
	private int type;
	private String nameOrSerialnumber;
	private String innerId;
	private String token;
	public GetServerUrl() {
		super();
	}
	/**
	 * Sets only the name and type; the inner id and token stay null until their setters run.
	 */
	public GetServerUrl(String nameOrSerialnumber, int type) {
		super();
		this.nameOrSerialnumber = nameOrSerialnumber;
		this.type = type;
	}
	public String getNameOrSerialnumber() {
		return nameOrSerialnumber;
	}
	public void setNameOrSerialnumber(String nameOrSerialnumber) {
		this.nameOrSerialnumber = nameOrSerialnumber;
	}
	public String getInnerId() {
		return innerId;
	}
	public void setInnerId(String innerId) {
		this.innerId = innerId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
