/*
 * Handles the "smartHome" domain, and only for the "tv" device. The channel name from the slots is
 * matched against the list given by the caller. A listed channel is sent to activity.remoteByname
 * with the operation and a toast is shown; an unlisted one is reported as not set up. Any other
 * device gets an unrecognised reply and returns false.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.dranero.general.utils.BaseLog;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsSmartTV;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class SmartHome extends BaseSemanticService{
	public static boolean isThisService(String domain){
		return "smartHome".equals(domain);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		KdUnderstand understand = softService.getUnderstand();
		String device = understand.getDevice();
		boolean result = true;
		// Device match is exact and case-sensitive.
		if ("tv".equals(device)) {
			 doSomeThingBySmartHome(understand,list);
		}else{
			activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", true);
			result = false;
		}
		return result;
	}
	/**
	 * 智能家居
	 * @param understand
	 * @param list
	 */
	protected void doSomeThingBySmartHome(KdUnderstand understand,List<String> list){
		// The slots may be absent for the tv device; missing slots are treated as an
		// unrecognised utterance.
		KdSlotsSmartTV tvSlot = (KdSlotsSmartTV)understand.getSemantic().getSlots();
		String chanelName = tvSlot == null ? null : tvSlot.getChannelName();
		BaseLog.i("tag", "______"+chanelName+";"+understand.getOperation());
		if (chanelName!=null) {
			BaseLog.i("tag", "______"+chanelName+";"+understand.getOperation());
			// A null list is treated the same as a list without the channel.
			if (list!=null&&list.contains(chanelName)) {
				activity.remoteByname(chanelName, understand.getOperation());
				activity.showUnityToast(understand.getText(), null, 1, 0);
			}else {
				activity.speakFo_Kd(understand.getText(), chanelName+"还没有设定", false);
			}
		}else{
			activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", false);
		}
	}
}
