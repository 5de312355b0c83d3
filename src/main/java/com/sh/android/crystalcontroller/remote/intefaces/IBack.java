/*
 * Declares one callback, Back, run when a back action happens.
 */
package com.sh.android.crystalcontroller.remote.intefaces;

public interface IBack {
	/**
	 * 
	 * 类描述:点击关于back时调用此方法
	 */
	public void Back();

}
