/*
 * Gear setting made of a brush mode and two frequency and ratio pairs, read from and written to
 * JSON through fastjson.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.alibaba.fastjson.JSON;

public class BrushGears {

	public Integer model;

	public Integer frequency_1;

	public Integer ratio_1;

	public Integer frequency_2;

	public Integer ratio_2;

	/**
	 * value and delay fill the first frequency and ratio pair, value2 and delay2 the second.
	 */
	public BrushGears(int brushMode, int value, int delay, int value2,
			int delay2) {
		model = brushMode;
		frequency_1 = value;
		ratio_1 = delay;
		frequency_2 = value2;
		ratio_2 = delay2;
	}

	public BrushGears() {
	}

	public static BrushGears fromJson(String json) {
		return JSON.parseObject(json, BrushGears.class);
	}

	public String toJson() {
		return JSON.toJSONString(this);
	}

}
