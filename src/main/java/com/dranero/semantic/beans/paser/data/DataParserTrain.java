/*
 * Normalises the start date of KdSlotsTrain slots in place: its date becomes yyyyMMdd and its time
 * HHmmss, and null levels are skipped.
 */
package com.dranero.semantic.beans.paser.data;

import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsTrain;
import com.dranero.semantic.beans.tool.SHToolDate;

/**
 * 格式化客达时间： yyyyMMdd  HHmmss
 */
public class DataParserTrain {
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			KdSlotsTrain slotsTrain = (KdSlotsTrain) kdSemantic.getSlots();
			if(slotsTrain != null )
			{
				//时间格式化
				if(slotsTrain.getStartDate() != null)
				{
					// Date and time are formatted separately, and formatDate catches its own parse
					// errors, so a malformed date does not stop the time from being rewritten.
					slotsTrain.getStartDate().setDate(SHToolDate.formatDate(slotsTrain.getStartDate().getDate()));
					slotsTrain.getStartDate().setTime(SHToolDate.formatTime(slotsTrain.getStartDate().getTime()));
				}
			}
		}
	}
}
