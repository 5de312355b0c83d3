/*
 * Handles the "telephone" domain. A spoken number, or a contact name resolved through
 * activity.getTelephoneByName, ends in a confirmation prompt and a Unity command 207 listing the
 * candidate numbers. Failure paths clear activity.mLasetKdUnderstand and speak a reason. A false
 * return means a follow-up answer from the user is expected.
 */
package com.sh.android.macgicrubik.SemanticService;

import com.alibaba.fastjson.JSON;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPhoneMessage;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.slots.KdSlotsTelephone;
import com.dranero.semantic.beans.slots.ext.SEPhoneInfo;
import com.dranero.semantic.beans.us.SHSemanticResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 打电话
 *
 */
public class Telephone extends BaseSemanticService{
	
	public static boolean isThisService(String domain){
		return "telephone".equals(domain);
	}
	@Override
	public boolean doSomeThing(SHSemanticResult softService, List<String> list,boolean isCustomerService) {
		if (activity.isSupportTelephone()) {
			return doSomeThingByTelephone(softService.getUnderstand());
		}else {
			activity.mLasetKdUnderstand = null;//清空上次CONTINUE的意图
			 activity.speakFo_Kd(softService.getUnderstand().getText(), "打电话功能暂不支持", false);
			  // Returns true even though nothing could be done.
			  return true;
		}
	}
	/**
	 * 打电话
	 */
	protected boolean doSomeThingByTelephone(KdUnderstand understand) {
		boolean result = true;
			KdSemantic semantic = understand.getSemantic();
			// VIEW is rejected before the slots are looked at.
			if("VIEW".equals(understand.getOperation())){//失败
				activity.mLasetKdUnderstand = null;//清空上次CONTINUE的意图
				activity.speakFo_Kd(understand.getText(), "您说的语音无法识别", false);
			}else if(semantic == null||semantic.getSlots()==null){//没有slot
				activity.mLasetKdUnderstand = null;//清空上次CONTINUE的意图
				activity.speakFo_Kd(understand.getText(), "请指定一个打电话的名字或号码", false);
			}else{
				KdSlotsTelephone tele = (KdSlotsTelephone)semantic.getSlots();
				String telephone = tele.getCode();
				//从slot内获取电话，进行拨打，否则从通讯录查找
				if (telephone!=null) {//用户说号码的处理
					result = false;
					// This path leaves mLasetKdUnderstand untouched and sends a one-element list
					// to Unity.
					activity.speakFo_Kd_digital_not_continuous_read(null, "请确定是否拨打电话," + telephone, true, 1, 0);
					List<SEPhoneInfo> teleps = new ArrayList<SEPhoneInfo>();
					SEPhoneInfo info = new SEPhoneInfo();
					info.setNumber(telephone);
					teleps.add(info);
					
					activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(teleps))));
				}else{//根据名字查找
					telephone = tele.getName();
					if (telephone!=null) {
						List<SEPhoneInfo> teleps = activity.getTelephoneByName(telephone);
						tele.setPhoneInfos(teleps);
						String message = null;
						int showPhone = 0;
						int clear = 0; 
						// No match keeps clear and showPhone at 0 and result true, so the prompt
						// carries the utterance text.
						if(teleps==null||teleps.size()==0){
							clear = 0;
							message="啊哦,俺老孙在通讯录 里没找到"+telephone+"对应的电话号码.";
							activity.mLasetKdUnderstand = null;//清空上次CONTINUE的意图
						}else if(teleps.size()==1){
							clear=1;
							showPhone=1;
							SEPhoneInfo info = teleps.get(0);
							String number = info.getNumber();
							tele.setCode(number);
							message="请确定是否拨打"+telephone+"的电话。";
							activity.mLasetKdUnderstand = understand;//说话过程中，添加上次CONTINUE的意图
							result = false;
							activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(teleps))));
						}else{
							clear=1;
							showPhone=1;
							message="有多个搜索结果,请确定拨打第几个号码?";
							activity.updateUnity3d(207, JSON.toJSONString(new UnityCommond(207, new UnityPhoneMessage(teleps))));
							activity.mLasetKdUnderstand = understand;//说话过程中，添加上次CONTINUE的意图
							result = false;
						}
						// The first argument is the utterance text only when nothing is pending,
						// and !result is true whenever a match was found; two matches give null,
						// true, 1, 1.
						activity.speakFo_Kd_digital_not_continuous_read(activity.mLasetKdUnderstand == null?understand.getText():null,message,!result,clear,showPhone);
					}else{//说话不合法
						activity.mLasetKdUnderstand = null;//清空上次CONTINUE的意图
						activity.speakFo_Kd(understand.getText(), "请指定一个打电话的名字或号码", false);
					}
				}
			}
		return result;
	}
}
