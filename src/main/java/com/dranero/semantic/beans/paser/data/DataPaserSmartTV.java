/*
 * Post-processes KdSlotsSmartTV slots in place. The channel, page, volume and attrValue fields
 * hold untyped values, and each is reparsed from its toString() text into a KdChange with
 * fastjson. The datetime is then normalised to yyyyMMdd and HHmmss. Each field is handled on its
 * own, and a failed conversion keeps the original value.
 */
package com.dranero.semantic.beans.paser.data;

import com.alibaba.fastjson.JSON;
import com.dranero.semantic.beans.keda.KdChange;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsSmartTV;
import com.dranero.semantic.beans.tool.SHToolDate;

public class DataPaserSmartTV {
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{	
			KdSlotsSmartTV kdSlotsSmartTV = (KdSlotsSmartTV) kdSemantic.getSlots();
			if(kdSlotsSmartTV != null)
			{
				if(kdSlotsSmartTV.getChannel() != null)
				{
					try 
					{
						// If the channel text is not JSON that maps onto KdChange, the exception
						// is swallowed and the raw value stays, so later code may see either type
						// in this field.
						kdSlotsSmartTV.setChannel(JSON.parseObject(kdSlotsSmartTV.getChannel().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//转换错误，不处理
						;
					}
				}
				
				if(kdSlotsSmartTV.getPage() != null)
				{
					try 
					{
						kdSlotsSmartTV.setPage(JSON.parseObject(kdSlotsSmartTV.getPage().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//转换错误，不处理
						;
					}
				}
				
				if(kdSlotsSmartTV.getVolume() != null)
				{
					try 
					{
						kdSlotsSmartTV.setVolume(JSON.parseObject(kdSlotsSmartTV.getVolume().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//转换错误，不处理
						;
					}
				}
				
				if(kdSlotsSmartTV.getAttrValue() != null)
				{
					try 
					{
						kdSlotsSmartTV.setAttrValue(JSON.parseObject(kdSlotsSmartTV.getAttrValue().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//转换错误，不处理
						;
					}
				}
				
				//时间格式化
				if(kdSlotsSmartTV.getDatetime() != null)
				{
					// Formatting runs after the four conversions and does not depend on whether
					// any of them succeeded.
					kdSlotsSmartTV.getDatetime().setDate(SHToolDate.formatDate(kdSlotsSmartTV.getDatetime().getDate()));
					kdSlotsSmartTV.getDatetime().setTime(SHToolDate.formatTime(kdSlotsSmartTV.getDatetime().getTime()));
				}
			}
		}
	}
}
