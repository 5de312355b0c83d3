/*
 * Persists login, profile, circle, terminal and server-distribution data to SharedPreferences and
 * rebuilds the bean objects from it, using the preferences returned by the inherited
 * getSp(context). Setters open an editor, write one key per field under a prefix (sh_, cm_, te_,
 * wh_) and commit synchronously. Getters create fresh beans and fill them from the same keys.
 * Setters store "" for a null string and most getters pass strings through getString, so a null
 * field reads back as null; absent int keys read back as sentinel defaults such as -1. The cm_
 * keys are shared by the RegRes and CircleInfo methods, and the sh_ keys by the login and
 * UserMessage methods.
 */
package com.sh.android.crystalcontroller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.KBSServerHost;
import com.sh.android.crystalcontroller.beans.request.Terminal;
import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.KbsServerDistributionRes;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.RegRes;
import com.sh.android.crystalcontroller.beans.response.SaveCircleInfoRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.beans.response.UserActivityTargetSearchResPlus;
import com.sh.android.crystalcontroller.beans.response.UserMessage;
import com.sh.android.crystalcontroller.beans.response.UserTargets;
import com.dranero.general.utils.BaseSP;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录到SharePreference 中的值的 工具类
 */
public class ShCcBaseSP extends BaseSP{

	/**
	 * 将""转化成null
	 * @param src
	 * @return
	 */
	private static String getString(String src){
		// Maps both null and "" to null, so the "" that setters write for a null field comes back
		// as null; e.g. a LoginRes with qq null is stored as "" under sh_qq, and getLoginRes
		// returns qq as null.
		return src==null||"".equals(src) ? null : src;
	}
	
	/**
	 * Returns its argument unchanged; unlike getString, no int or float value is remapped.
	 */
	private static int getInt(int src){
		return src;
	}
	
	private static float getFloat(float src){
		return src;
	}
	
	
	/**
	 * Builds a UserMessage from the sh_ keys that setLoginRes writes. A missing sh_gender reads as
	 * -2, while setLoginRes stores -1 for a null gender, so -2 means the key was never written.
	 * Weight is stored as an int and widened to float here, and both targets default to 0 when
	 * their keys are absent.
	 */
	public static UserMessage getUserMessage(Context context){
		SharedPreferences sp=getSp(context);
		UserMessage message=new UserMessage();
		message.setUser_id(getString(sp.getString("sh_user_id", null)));
		message.setBirthday(getString(sp.getString("sh_birthday", null)));
		message.setEmail(getString(sp.getString("sh_email", null)));
		message.setHead_icon(getString(sp.getString("sh_head_icon", null)));
		message.setMobile(getString(sp.getString("sh_mobile", null)));
		message.setQq(getString(sp.getString("sh_qq", null)));
		message.setToken(getString(sp.getString("sh_token", null)));
		message.setWebchat(getString(sp.getString("sh_webchat", null)));
		message.setGender(getInt(sp.getInt("sh_gender", -2)));
		message.setHeight(getInt(sp.getInt("sh_hight", -1)));
		message.setWeight(getFloat(sp.getInt("sh_weight", -1)));
		int runTarget=sp.getInt("sh_run_target", 0);
		int weightTarget=sp.getInt("sh_weight_target", 0);
		message.setUserActivityTarget(new UserTargets(runTarget, weightTarget));
		return message;
	}
	
	
	/**
	 * Stores each entry under keys suffixed with its kbsname, e.g. kbsname "bead" gives
	 * wh_serverid_bead and wh_externalport_bead. Host fields are written only when kbsServerHost
	 * is non-null; otherwise those keys keep earlier values. Entries sharing a name overwrite one
	 * another, so the later one in the list wins, and a null kbsname yields the suffix "null" by
	 * string concatenation. All entries are written by one commit.
	 */
	public static void setKbsServerDistributionRes(Context context,List<KbsServerDistributionRes> messageList){
		SharedPreferences sp=getSp(context);
		SharedPreferences.Editor edit=sp.edit();
		for(KbsServerDistributionRes message : messageList){
			KBSServerHost serverHost=message.kbsServerHost;
			String name=message.kbsname;
			if(serverHost!=null){
				edit.putString("wh_serverid_"+name, serverHost.getServerId());
				edit.putString("wh_externalip_"+name, serverHost.getExternalIp());
				edit.putInt("wh_externalport_"+name, serverHost.getExternalPort());
				edit.putString("wh_innerip_"+name,serverHost.getInnerIp());
				edit.putInt("wh_innerport_"+name, serverHost.getInnerPort());
				edit.putInt("wh_weight_"+name, serverHost.getWeight());
			}
			edit.putString("wh_kbsid_"+name, message.kbsId);
			edit.putString("wh_kbsname_"+name, message.kbsname);
		}
		edit.commit();
	}
	
	/**
	 * Reads only the entry stored under the name "bead", so the list always holds exactly one
	 * element; when no keys exist, its strings are null and the ports and weight are 0.
	 */
	public static List<KbsServerDistributionRes> getKbsServerDistributionRes(Context context){
		SharedPreferences sp=getSp(context);
		List<KbsServerDistributionRes> butionList=new ArrayList<KbsServerDistributionRes>();
		KbsServerDistributionRes message=new KbsServerDistributionRes();
		KBSServerHost serverHost=new KBSServerHost();
		String name="bead";
		serverHost.setServerId(getString(sp.getString("wh_serverid_"+name, null)));
		serverHost.setExternalIp(getString(sp.getString("wh_externalip_"+name, null)));
		serverHost.setExternalPort(getInt(sp.getInt("wh_externalport_"+name, 0)));
		serverHost.setInnerIp(getString(sp.getString("wh_innerip_"+name, null)));
		serverHost.setInnerPort(getInt(sp.getInt("wh_innerport_"+name, 0)));
		serverHost.setWeight(getInt(sp.getInt("wh_weight_"+name, 0)));
	
		message.kbsId=getString(sp.getString("wh_kbsid_"+name, null));
		message.kbsname=getString(sp.getString("wh_kbsname_"+name, null));
		message.kbsServerHost=serverHost;
		butionList.add(message);
		return butionList;
	}
	
	

	/**
	 * Writes the circle membership from a registration result to the cm_ keys. A null regRes,
	 * saveCircleInfoRes or circleInfo leaves the keys below it untouched, but commit still runs. A
	 * null level is stored as 0, whereas setCircleInfo stores -1 in that case.
	 */
	public static void setRegRes(Context context, RegRes regRes) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		if (regRes != null) {
			SaveCircleInfoRes circleInfoRes = regRes.saveCircleInfoRes;
			if (circleInfoRes != null) {
				edit.putString("cm_memberId", circleInfoRes.memberId == null ? "": circleInfoRes.memberId);
				CircleInfo circleInfo = circleInfoRes.circleInfo;
				if (circleInfo != null) {
					edit.putString("cm_id", circleInfo.id == null ? ""	: circleInfo.id);
					edit.putString("cm_name", circleInfo.name == null ? ""	: circleInfo.name);
					edit.putString("cm_type", circleInfo.type == null ? ""	: circleInfo.type);
					edit.putString("cm_imageUrl",circleInfo.imageUrl == null ? ""	: circleInfo.imageUrl);
					edit.putString("cm_createTime",circleInfo.createTime == null ? ""	: circleInfo.createTime);
					edit.putString("cm_creator", circleInfo.creator == null ? ""	: circleInfo.creator);
					edit.putInt("cm_level", circleInfo.level == null ? 0: circleInfo.level);
					edit.putString("cm_gradeRule",circleInfo.gradeRule == null ? ""	: circleInfo.gradeRule);
				}

			}
		}
		edit.commit();
	}
	
	/**
	 * Always creates all three objects, so callers get a non-null saveCircleInfoRes and circleInfo
	 * even before anything was stored, with null strings and level -1.
	 */
	public static RegRes getRegRes(Context context) {
		SharedPreferences sp = getSp(context);
		CircleInfo circleinfo = new CircleInfo();
		circleinfo.id = getString(sp.getString("cm_id", null));
		circleinfo.name = getString(sp.getString("cm_name", null));
		circleinfo.type = getString(sp.getString("cm_type", null));
		circleinfo.imageUrl = getString(sp.getString("cm_imageUrl", null));
		circleinfo.createTime = getString(sp.getString("cm_createTime", null));
		circleinfo.creator = getString(sp.getString("cm_creator", null));
		circleinfo.level = getInt(sp.getInt("cm_level", -1));
		circleinfo.gradeRule = getString(sp.getString("cm_gradeRule", null));

		SaveCircleInfoRes sciRes = new SaveCircleInfoRes();
		sciRes.memberId = getString(sp.getString("cm_memberId", null));
		sciRes.circleInfo = circleinfo;

		RegRes regRes = new RegRes();
		regRes.saveCircleInfoRes = sciRes;

		return regRes;
	}

	
	/**
	 * Saves the login response to the sh_ keys read by getLoginRes and getUserMessage, mapping
	 * null strings to "" and a null gender, height or weight to -1.
	 */
	public static void setLoginRes(Context context, LoginRes loginRes) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		if (loginRes != null) {
			edit.putString("sh_token", loginRes.token == null ? ""
					: loginRes.token);
			edit.putString("sh_user_id", loginRes.userId == null ? ""
					: loginRes.userId);
			edit.putString("sh_mobile", loginRes.mobile == null ? ""
					: loginRes.mobile);
			edit.putString("sh_email", loginRes.email == null ? ""
					: loginRes.email);
			edit.putString("sh_qq", loginRes.qq == null ? "" : loginRes.qq);
			edit.putString("sh_webchat", loginRes.webchat == null ? ""
					: loginRes.webchat);
			edit.putInt("sh_gender", loginRes.gender == null ? -1
					: loginRes.gender);
			edit.putInt("sh_hight", loginRes.height == null ? -1
					: loginRes.height);
			edit.putInt("sh_weight", loginRes.weight == null ? -1
					: loginRes.weight);
			edit.putString("sh_head_icon", loginRes.headIcon == null ? ""
					: loginRes.headIcon);
			// Birthday is passed without mapping; Android treats putString with null as removing
			// sh_birthday, which then reads back as null.
			edit.putString("sh_birthday", loginRes.birthday);
		}
		edit.commit();
	}
	
	/**
	 * Missing int keys read as -1, the same value setLoginRes writes for null numbers.
	 */
	@SuppressLint("SimpleDateFormat")
	public static LoginRes getLoginRes(Context context) {
		SharedPreferences sp = getSp(context);
		LoginRes loginRes = new LoginRes();
		loginRes.token = getString(sp.getString("sh_token", null));
		loginRes.userId = getString(sp.getString("sh_user_id", null));
		loginRes.mobile = getString(sp.getString("sh_mobile", null));
		loginRes.email = getString(sp.getString("sh_email", null));
		loginRes.qq = getString(sp.getString("sh_qq", null));
		loginRes.webchat = getString(sp.getString("sh_webchat", null));
		loginRes.gender = getInt(sp.getInt("sh_gender", -1));
		loginRes.height = getInt(sp.getInt("sh_hight", -1));
		loginRes.weight = getInt(sp.getInt("sh_weight", -1));
		loginRes.headIcon = getString(sp.getString("sh_head_icon", null));
		loginRes.birthday = getString(sp.getString("sh_birthday", null));

		UserActivityTargetSearchResPlus uatsRes = new UserActivityTargetSearchResPlus();
		uatsRes.runTarget = getInt(sp.getInt("sh_run_target", -1));
		uatsRes.sleepTarget = getInt(sp.getInt("sh_sleep_target", -1));
		uatsRes.runTarget = getInt(sp.getInt("sh_weight_target", -1));


		return loginRes;
	}
	
	/**
	 * Reads the same cm_ keys as getRegRes, so the result reflects whichever of setRegRes or
	 * setCircleInfo committed last.
	 */
	public static CircleInfo getCircleInfo(Context context) {
		SharedPreferences sp = getSp(context);
		CircleInfo circleInfo = new CircleInfo();
		circleInfo.id = getString(sp.getString("cm_id", null));
		circleInfo.name = getString(sp.getString("cm_name", null));
		circleInfo.type = getString(sp.getString("cm_type", null));
		circleInfo.imageUrl = getString(sp.getString("cm_imageUrl", null));
		circleInfo.createTime = getString(sp.getString("cm_createTime", null));
		circleInfo.creator = getString(sp.getString("cm_creator", null));
		circleInfo.level = getInt(sp.getInt("cm_level", -1));
		circleInfo.gradeRule = getString(sp.getString("cm_gradeRule", null));
		return circleInfo;
	}
	
	
	/**
	 * Writes to the cm_ keys shared with setRegRes but leaves cm_memberId as it was; a null
	 * circleInfo writes nothing.
	 */
	public static void setCircleInfo(Context context,CircleInfo circleInfo) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		if (circleInfo != null) {
				
				
				edit.putString("cm_id", circleInfo.id == null ? ""	: circleInfo.id);
				edit.putString("cm_name", circleInfo.name == null ? ""	: circleInfo.name);
				edit.putString("cm_type", circleInfo.type == null ? ""	: circleInfo.type);
				edit.putString("cm_imageUrl",circleInfo.imageUrl == null ? ""	: circleInfo.imageUrl);
				edit.putString("cm_createTime",circleInfo.createTime == null ? ""	: circleInfo.createTime);
				edit.putString("cm_creator", circleInfo.creator == null ? ""	: circleInfo.creator);
				edit.putInt("cm_level", circleInfo.level == null ? -1: circleInfo.level);
				edit.putString("cm_gradeRule",circleInfo.gradeRule == null ? ""	: circleInfo.gradeRule);
				

		}
		edit.commit();
	}
	
	/**
	 * The terminal is written through setTerminal, which opens and commits its own editor, so the
	 * commit here has no pending changes.
	 */
	public static void setSearchTerminalRes(Context context, SearchTerminalRes searchTerminalRes) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		if (searchTerminalRes != null) {
			Terminal terminal = searchTerminalRes.terminal;
			setTerminal(context,terminal);
		}
		edit.commit();
	}
	
	/**
	 * Writes every Terminal field to a te_ key, storing null strings as ""; a null terminal leaves
	 * all te_ keys as they were.
	 */
	public static void setTerminal(Context context, Terminal terminal) {
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		if (terminal != null) {
				edit.putString("te_id", terminal.id == null ? ""	: terminal.id);
				edit.putString("te_categoryId", terminal.categoryId == null ? "": terminal.categoryId);
				edit.putString("te_subcategoryId", terminal.subcategoryId == null ? ""	: terminal.subcategoryId);
				edit.putString("te_name", terminal.name == null ? ""	: terminal.name);
				edit.putString("te_description", terminal.description == null ? "": terminal.description);
				edit.putString("te_pictureUrl", terminal.pictureUrl == null ? ""	: terminal.pictureUrl);
				edit.putString("te_dataUrl", terminal.dataUrl == null ? ""	: terminal.dataUrl);
				edit.putString("te_serialNumber", terminal.serialNumber== null ? ""	: terminal.serialNumber);
				edit.putString("te_productTime", terminal.productTime == null ? ""	: terminal.productTime);
				edit.putString("te_vender", terminal.vender == null ? ""	: terminal.vender);
				edit.putString("te_terminalType", terminal.terminalType == null ? ""	: terminal.terminalType);
				edit.putString("te_batchNumber", terminal.batchNumber == null ? ""	: terminal.batchNumber);
				edit.putString("te_remark", terminal.remark == null ? ""	: terminal.remark);
				edit.putString("te_bluetoothAddress", terminal.bluetoothAddress == null ? ""	: terminal.bluetoothAddress);
				
		}
		edit.commit();
	}


	/**
	 * Strings here skip getString, so a field that setTerminal saved as "" comes back as "" rather
	 * than null; only keys never written read as null.
	 */
	public static SearchTerminalRes getSearchTerminalRes(Context context) {
		SharedPreferences sp = getSp(context);
		SearchTerminalRes searchTerminalRes = new SearchTerminalRes();
		Terminal terminal = new Terminal();
		terminal.id = sp.getString("te_id", null);
		terminal.categoryId = sp.getString("te_categoryId", null);
		terminal.subcategoryId = sp.getString("te_subcategoryId", null);
		terminal.name = sp.getString("te_name", null);
		terminal.description = sp.getString("te_description", null);
		terminal.pictureUrl = sp.getString("te_pictureUrl", null);
		terminal.dataUrl = sp.getString("te_dataUrl",null);
		terminal.serialNumber = sp.getString("te_serialNumber",null);
		terminal.productTime = sp.getString("te_productTime", null);
		terminal.vender = sp.getString("te_vender", null);
		terminal.terminalType = sp.getString("te_terminalType", null);
		terminal.batchNumber = sp.getString("te_batchNumber", null);
		terminal.remark = sp.getString("te_remark",null);
		terminal.bluetoothAddress = sp.getString("te_bluetoothAddress", null);
		
		searchTerminalRes.terminal = terminal;
		return searchTerminalRes;
	}


	/**
	 * Updates the address and id on the Terminal cached by the app, then persists only the
	 * address, so te_id keeps its stored value until setTerminal runs. The app must already hold a
	 * SearchTerminalRes with a non-null terminal, or the assignments throw NullPointerException.
	 */
	public static void setSTRBleAds(Context context, CrystalAppliction app, String address,String id) {
		SearchTerminalRes mTerminalRes = app.getSearchTerminalRes();
		mTerminalRes.terminal.bluetoothAddress = address;
		mTerminalRes.terminal.id = id;
		SharedPreferences sp = getSp(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("te_bluetoothAddress", address);
		edit.commit();
	}
}
