/*
 * Handles the "schedule" domain when the activity supports it. A CREATE operation is checked for a
 * datetime slot, and one-off reminders whose time has already passed are rejected. Otherwise it
 * sends a UnityCreateSchedule to the Unity view as command 9, arranges for the memo to be hidden
 * later, and asks the user by voice to confirm. The return value is true only for the
 * expired-reminder case; prompts and rejections return false.
 */
package com.sh.android.macgicrubik.SemanticService;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityCreateSchedule;
import com.sh.android.macgicrubik.utils.ShMrTimeutils;
import com.dranero.general.utils.BaseLog;
import com.dranero.general.utils.ShTimeUtils;
import com.dranero.semantic.beans.keda.KdDatetime;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsSchedule;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

/**
 * 日程管理
 *
 */
public class Schedule extends BaseSemanticService{
	public static boolean isThisService(String domain){
		return "schedule".equals(domain);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		// When schedules are unsupported, the result of appNoSupportRemid is returned as is.
		if (activity.isSupportSchedule()) {
			return doSomeThingMemoByOk(softService.getUnderstand());
		}else {
			return activity.appNoSupportRemid(softService.getUnderstand().getText());
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	protected boolean doSomeThingMemoByOk(KdUnderstand understand) {
		boolean result = true;
		// The operation match ignores case here.
		if ("CREATE".equalsIgnoreCase(understand.getOperation())){
			KdSemantic semantic = understand.getSemantic();
			KdSlotsSchedule schdeuleSlot = (KdSlotsSchedule)semantic.getSlots();
			BaseLog.i(TAG, "schdeuleSlot = " + schdeuleSlot);
			// A missing slot or datetime asks the user to repeat and returns false.
			if (schdeuleSlot == null || schdeuleSlot.getDatetime() == null){
				BaseLog.i(TAG, "语义解析失败");
				activity.speakFo_Kd(understand.getText(), "您说的语音无法识别，请再说一遍", true);
				result = false;
				return result;
			}
			String scheduleMessage = schdeuleSlot.getContent();
			KdDatetime datetime = schdeuleSlot.getDatetime();
			String date = datetime.getDate();
			String time = datetime.getTime();
			
			
			// Repeating reminders skip the expiry check; date and time are joined directly into
			// one string, the same form later passed to getStringByTime.
			if(schdeuleSlot.getRepeat() == null && ShTimeUtils.isLocalOutOfDate(date+time)){
				activity.speakFo_Kd(understand.getText(), "提醒时间已过期，创建失败", false);
				// This path returns true, the only one that does.
				return result;
			}
			
			
			UnityCreateSchedule unityShedule = new UnityCreateSchedule(null, scheduleMessage, date, time);
			// The value 9 is used both as the updateUnity3d code and inside the UnityCommond.
			activity.updateUnity3d(9, JSON.toJSONString(new UnityCommond(9, unityShedule)));
			activity.sendEmptyMessageDelayedMemoHidden();
			String speakMsg = ShMrTimeutils.getStringByTime(date+time);
			// The prompt asks the user to answer "对的" to confirm or "不对" to cancel; null content
			// is left out of it.
			activity.speakFo_Kd(understand.getText(), "是否创建"+speakMsg+(scheduleMessage == null ? "" : scheduleMessage)+"的提醒，如果确认请说，对的，如果取消请说，不对。", true);
			result = false;
		}else {
			BaseLog.i(TAG, "语义解析失败,不支持其他类型");
			activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", true);
			result = false;
		}
		return result;
	}
}
