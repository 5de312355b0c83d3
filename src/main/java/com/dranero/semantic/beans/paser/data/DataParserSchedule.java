/*
 * Rewrites the single datetime of KdSlotsSchedule slots in place, the date to yyyyMMdd and the
 * time to HHmmss. Nothing happens when the semantic, the slots or the datetime is null.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsSchedule;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 * 
 */
public class DataParserSchedule {
	//这是场景【日程】
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			// The cast fails with ClassCastException for any other slot type.
			KdSlotsSchedule slotsSchdeule = (KdSlotsSchedule) kdSemantic.getSlots();
			if(slotsSchdeule != null )
			{
				if(slotsSchdeule.getDatetime() != null)
				{
					slotsSchdeule.getDatetime().setDate(SHToolDate.formatDate(slotsSchdeule.getDatetime().getDate()));
					slotsSchdeule.getDatetime().setTime(SHToolDate.formatTime(slotsSchdeule.getDatetime().getTime()));
				}
			}
		}
	}
}
