package com.sh.android.macgicrubik.semantic.beans;

/**
 * 提醒时间的模型bean
 */
public class RemindTimeBean {

	/** 提醒的时间点，根据是否有提前提醒，准点容器会有小小的变化 */
	public long onTime;
	/** 是否有提醒时间点的变化 */
	public boolean isOnTimeChange;
	/**
	 * 提醒点前，你想提醒你提前多久啊,
	 */
	public long aheadTime;
	/** 是否有提醒提前点提醒 */
	public boolean isAheadRemind;



	
	
	}
