/*
 * Handles the "tvControl" domain. The light and volume slots are checked one after the other, so
 * one utterance can change both. Each value is either a plain String or a KdChange read through
 * getDirect. "+" raises and "-" lowers the setting, with a toast for each change. If neither slot
 * produced a change, an unrecognised reply is spoken, and the method always returns true.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.dranero.general.utils.BaseLog;
import com.dranero.semantic.beans.keda.KdChange;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsTVControl;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.List;

public class TvControl extends BaseSemanticService{
	public static boolean isThisService(String domain){
		return "tvControl".equals(domain);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		doSomeThingByTvControl(softService.getUnderstand());
		return true;
	}

	/**
	 * 智能电视
	 * 
	 * @param understand
	 */
	protected void doSomeThingByTvControl(KdUnderstand understand) {
		KdSlotsTVControl tvControlSlot = (KdSlotsTVControl) understand.getSemantic().getSlots();
		if (tvControlSlot != null) {
			BaseLog.i(TAG, tvControlSlot.toString());
			// Set by any recognised change in either slot and checked once after both.
			boolean understanded = false;//语义是否识别
			Object light = tvControlSlot.getLight();
			if (light != null) {
				String opration = null;
				// Any value that is not a String is cast to KdChange.
				if(light instanceof String){
					opration = (String) light;
				}else{
					KdChange kdch = (KdChange)light;
					opration = kdch.getDirect();
				}
				// Only an exact "+" or "-" counts; any other value leaves understanded unchanged.
				if ("+".equals(opration)) {
					understanded = true;
					activity.addScreenBright();
					activity.showUnityToast(understand.getText(), null, 1, 0);
				} else if ("-".equals(opration)) {
					understanded = true;
					activity.subtractScreenBright();
					activity.showUnityToast(understand.getText(), null, 1, 0);
				}
			}
			Object volume = tvControlSlot.getVolume();
			if (volume != null) {
				String opration = null;
				if(volume instanceof String){
					opration = (String) volume;
				}else{
					KdChange kdch = (KdChange)volume;
					opration = kdch.getDirect();
				}
				if ("+".equals(opration)) {
					understanded = true;
					activity.addMusicVoice();
					activity.showUnityToast(understand.getText(), null, 1, 0);
				} else if ("-".equals(opration)) {
					understanded = true;
					activity.subtractMusicVoice();
					activity.showUnityToast(understand.getText(), null, 1, 0);
				}
			}
			// This covers absent values as well as values other than "+" and "-".
			if(!understanded){
				activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", false);
			}
		}else{
			activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", false);
		}
	}
}
