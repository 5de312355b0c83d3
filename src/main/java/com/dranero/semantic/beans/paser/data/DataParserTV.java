/*
 * Normalises the start time of KdSlotsTV slots in place, its date part to yyyyMMdd and its time
 * part to HHmmss, skipping any null level.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsTV;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 */
public class DataParserTV {
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			KdSlotsTV slotsTV = (KdSlotsTV) kdSemantic.getSlots();
			if(slotsTV != null )
			{
				//时间格式化
				if(slotsTV.getStartTime() != null)
				{
					// A null or blank date becomes null, and an unparseable one becomes the
					// current date.
					slotsTV.getStartTime().setDate(SHToolDate.formatDate(slotsTV.getStartTime().getDate()));
					slotsTV.getStartTime().setTime(SHToolDate.formatTime(slotsTV.getStartTime().getTime()));
				}
			}
		}
	}
}
