/*
 * Normalises the start and end points of KdSlotsFlight slots in place, so dates read yyyyMMdd and
 * times HHmmss, through SHToolDate. A null semantic, null slots or a null endpoint is skipped.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsFlight;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 * 
 */
public class DataParserFlight {
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			// The cast throws ClassCastException if the slots object is not a KdSlotsFlight.
			KdSlotsFlight slots = (KdSlotsFlight) kdSemantic.getSlots();
			if(slots != null)
			{
				//时间格式化
				if(slots.getStartDate() != null)
				{
					slots.getStartDate().setDate(SHToolDate.formatDate(slots.getStartDate().getDate()));
					slots.getStartDate().setTime(SHToolDate.formatTime(slots.getStartDate().getTime()));
				}
				
				if(slots.getEndDate() != null)
				{
					slots.getEndDate().setDate(SHToolDate.formatDate(slots.getEndDate().getDate()));
					slots.getEndDate().setTime(SHToolDate.formatTime(slots.getEndDate().getTime()));
				}
			}
		}
	}
}
