/*
 * Turns the volume and light slots, held as untyped values, into KdChange objects by reparsing
 * their text with fastjson, and replaces each slot value in place.
 */
package com.dranero.semantic.beans.paser.data;

import com.alibaba.fastjson.JSON;
import com.dranero.semantic.beans.keda.KdChange;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.slots.KdSlotsTVControl;

/**
 * 将 volume、light 转换为 KdChange
 */
public class DataParserTVControl {
	public static void formatSemantic(KdSemantic kdSemantic)
	{
		if(kdSemantic != null)
		{
			KdSlotsTVControl slotsTVControl = (KdSlotsTVControl) kdSemantic.getSlots();
			if(slotsTVControl != null )
			{
				//处理volumn
				if(slotsTVControl.getVolume() != null)
				{
					try 
					{
						// The value's toString() text is parsed as JSON. If parsing or mapping
						// throws, the catch keeps the old value, and the outcome for volume never
						// affects light.
						slotsTVControl.setVolume(JSON.parseObject(slotsTVControl.getVolume().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//强制转换错误，不会对 volume 进行处理
					}
				}
				//处理light
				if(slotsTVControl.getLight() != null)
				{
					try 
					{
						slotsTVControl.setLight(JSON.parseObject(slotsTVControl.getLight().toString(), KdChange.class));
					} 
					catch (Exception e) 
					{
						//强制转换错误，不会对 light 进行处理
					}
				}
			}
		}
	}
}
