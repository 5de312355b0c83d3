/*
 * Dispatches JSON command strings by their TypeId to actions inherited from MainBaseActivity.
 * RecevieCommond parses the outer UnityCommond, then for many types parses its Message field again
 * as a JSON string into a type-specific bean. It forwards that bean, often after batchedAction(2,
 * null), to function with a code that frequently differs from the incoming id.
 */
package com.sh.android.crystalcontroller.activity;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sh.android.crystalcontroller.R;
import com.sh.android.macgicrubik.beans.UnityPhoneMessage2;
import com.sh.android.macgicrubik.unity3d.UnityCommond;
import com.sh.android.macgicrubik.unity3d.UnityPrizeBtain;
import com.sh.android.macgicrubik.unity3d.UnitySmartHomeControl;
import com.sh.android.macgicrubik.unity3d.UnityState;

public class Unity3DActivity extends MainBaseActivity {
	
	/**
	 * Unknown TypeIds fall to default and are ignored. For ids that read Message, it must itself
	 * hold a JSON string, since it is cast to String before the second parse.
	 */
	public void RecevieCommond(String common) {
		UnityCommond uc = JSON.parseObject(common, UnityCommond.class);
		Log.i("tag", "RecevieCommond----->"+uc.TypeId);
		switch (uc.TypeId) {
		case 100:
		{
			//返回主界面
			Intent intent = new Intent(this, WelcomeActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
			break;
		case 101:
		{
			batchedAction(2, null);
			UnitySmartHomeControl unitySmartHomeControl = JSON.parseObject((String)uc.Message,UnitySmartHomeControl.class);
			function(101, unitySmartHomeControl);
		}
			break;
		case 102:
		{
			// Incoming ids 102 to 104 map to function codes 103, 105 and 106, while ids 105 and
			// 106 below map to 104 and 102.
			batchedAction(2, null);
			function(103, null);
		}
			break;
		case 103:
		{
			batchedAction(2, null);
			function(105, null);
		}
			break;
		case 104:
		{
			batchedAction(2, null);
			function(106, null);
		}
			break;
		case 105:
		{
			function(104, null);
			break;
		}
		case 106:
		{
			UnitySmartHomeControl unitySmartHomeControl = JSON.parseObject((String)uc.Message,UnitySmartHomeControl.class);
			function(102, unitySmartHomeControl);
			break;
		}
		case 107:
		{
			UnityState unityState = JSON.parseObject((String)uc.Message,UnityState.class);
			unity3dVoiceSpeak(null,unityState.state);
			break;
		}
		case 108:{
			UnityPhoneMessage2 phoneMessage = JSON.parseObject((String)uc.Message,UnityPhoneMessage2.class);
			//拨打电话
			if(phoneMessage.type==1){
				callTelephone(phoneMessage.phoneInfo.getNumber());
			}else if(phoneMessage.type == 2){//发送短信
				sendMessage(phoneMessage.phoneInfo.getNumber(), phoneMessage.content);
			}else if(phoneMessage.type == 3){
				// Type 3 passes 1 to batchedAction rather than the 2 used elsewhere; any other
				// type does nothing.
				batchedAction(1, null);
			}
		}
			break;
		case 109:
		{
			batchedAction(2, null);
			function(109, null);
		}
		break;
		case 110:
		{//断开蓝牙连接
			UnitySmartHomeControl smartHomeControl = JSON.parseObject((String)uc.Message,UnitySmartHomeControl.class);
			//单个断开
			if(smartHomeControl.SmartType==2){
				// Only SmartType 2 stops the Bluetooth connection; other values leave it
				// untouched.
				stopBleConnection();
			}
		
		}
		break;
		case 111:
		{
			batchedAction(2, null);
			UnityState unityState = JSON.parseObject((String)uc.Message, UnityState.class);
			// The function code is offset from the received state, so state 3 calls function(113,
			// null), the same code that case 112 uses.
			function(unityState.state+110, null);
		}
		break;
		/*----------------                          电牙刷                 ----------------------------------*/
		case 112://领取奖品
		{
			UnityPrizeBtain prize = JSON.parseObject((String)uc.Message,UnityPrizeBtain.class);
			// The parsed prize bean is passed on as the second argument.
			function(113, prize);
			
		}
		break;
		case 113:
		{
			function(114, null);
		}
		break;
		
		default:
			break;
		}
	}
	
}
