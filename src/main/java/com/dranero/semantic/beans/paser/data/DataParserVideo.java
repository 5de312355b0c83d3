/*
 * Rewrites the datetime of KdSlotsVideo slots in place, the date to yyyyMMdd and the time to
 * HHmmss. It does nothing when the semantic, the slots or the datetime is null.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsVideo;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 */
public class DataParserVideo {
	//这是场景【视频】
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			KdSlotsVideo slotsweather = (KdSlotsVideo) kdSemantic.getSlots();
			if(slotsweather != null && slotsweather.getDatetime() != null)
			{
				// A null or blank part stays null, and text in neither accepted form is replaced
				// by the current date or time.
				slotsweather.getDatetime().setDate(SHToolDate.formatDate(slotsweather.getDatetime().getDate()));
				slotsweather.getDatetime().setTime(SHToolDate.formatTime(slotsweather.getDatetime().getTime()));
			}
		}
	}
}
