/*
 * Normalises date and time strings into the compact forms yyyyMMdd and HHmmss. Each method tries
 * the separated form first and then the compact one, and falls back to the current clock when
 * neither parses. Null or blank input yields null. Formatters are created on each call, so no
 * state is shared between calls.
 */
package com.dranero.semantic.beans.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化
 * 
 */
public class SHToolDate {
	
	public static String formatDate( String   strDate)
	{
		String result = null;
		// Blank means empty after trimming. Such input returns null rather than today's date.
		if( strDate == null || "".equals(strDate.trim()) )
		{
			//原始日期为空，返回null
		}
		else
		{
			//默认转换器：   "yyyy-MM-dd"  或者  "yyyyMMdd"
			SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd");
            Date   dtSetTime   = new Date();
            
            //数据有两种格式：
            //1、网页时间：   "yyyy-MM-dd"
            //2、客达数据：    "yyyyMMdd"
            try 
            {
            	SimpleDateFormat  source = new SimpleDateFormat("yyyy-MM-dd");
            	// Compact input fails here: with no directly following numeric field, the year
            	// field reads every digit and then finds no hyphen, so control moves to the
            	// compact pattern.
            	dtSetTime = source.parse(strDate);
			} 
            catch (Exception e) 
			{
            	try 
            	{
					dtSetTime = pattern.parse( strDate );
				} 
            	catch (Exception e2) 
				{
					//格式有问题，这使用当前时间
					dtSetTime = new Date();
				}
			}
            
            // Whichever parse succeeded, the result is written out again in yyyyMMdd form.
            result = pattern.format(dtSetTime);
		}
		
		return result;
	}
	
	public static String formatTime( String   strTime)
	{
		String result = null;
		if( strTime == null || "".equals(strTime.trim()) )
		{
			//原始时间为空，返回null
		}
		else
		{
			//默认转换器：   "HHmmss"
			SimpleDateFormat pattern = new SimpleDateFormat("HHmmss");
            Date   dtSetTime   = new Date();
            
            //数据有两种格式：
            //1、网页时间：   "HH:mm:ss"
            //2、客达数据：   "HHmmss"
            try 
            {
            	SimpleDateFormat  source = new SimpleDateFormat("HH:mm:ss");
            	dtSetTime = source.parse(strTime);
            	// Example: "08:30:00" parses to 08:30 and prints as "083000".
            	result = pattern.format(dtSetTime);
			} 
            catch (Exception e) 
			{
            	try 
            	{
            		// Compact input such as "083000" fails the colon pattern and is parsed and
            		// printed with the same pattern, which both checks it and gives it the
            		// standard form.
            		result = pattern.format(  pattern.parse( strTime ) );
				} 
            	catch (Exception e2) 
				{
					//格式有问题，这使用当前时间
            		result = pattern.format(  new Date() );
				}
			}
		}
		
		return result;
	}
}
