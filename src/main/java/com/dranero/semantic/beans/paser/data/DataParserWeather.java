/*
 * Rewrites the datetime of KdSlotsWeather slots in place, giving a yyyyMMdd date and an HHmmss
 * time. A single combined check skips null slots and a null datetime.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsWeather;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 */
public class DataParserWeather {
	//这是场景【天气】
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			// Any slot object other than KdSlotsWeather makes this cast throw ClassCastException.
			KdSlotsWeather slotsweather = (KdSlotsWeather) kdSemantic.getSlots();
			if(slotsweather != null && slotsweather.getDatetime() != null)
			{
				slotsweather.getDatetime().setDate(SHToolDate.formatDate(slotsweather.getDatetime().getDate()));
				slotsweather.getDatetime().setTime(SHToolDate.formatTime(slotsweather.getDatetime().getTime()));
			}
		}
	}
}
