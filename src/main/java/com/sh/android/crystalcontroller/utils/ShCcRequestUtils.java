/*
 * Static wrappers, one per server endpoint. Every method except getRootUrl builds a URL and passes
 * it, the request bean and the listener to SdkShVolley.loadDefaultJsonMessage. None returns a
 * value, so any result reaches the caller only through the listener. All but queryUpdate read the
 * root URL from the application object on each call and append a fixed path, while queryUpdate
 * uses its own absolute address. If the stored root is still null when a call is made, string
 * concatenation yields a URL that starts with the text null.
 */
package com.sh.android.crystalcontroller.utils;

import android.app.Application;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.request.BrushBean;
import com.sh.android.crystalcontroller.beans.request.CircleInfoArr;
import com.sh.android.crystalcontroller.beans.request.Commands;
import com.sh.android.crystalcontroller.beans.request.CommandsSearch;
import com.sh.android.crystalcontroller.beans.request.DeleteCircleInfoBean;
import com.sh.android.crystalcontroller.beans.request.ForgotPasswordBean;
import com.sh.android.crystalcontroller.beans.request.MemberInfo;
import com.sh.android.crystalcontroller.beans.request.RegisterApply;
import com.sh.android.crystalcontroller.beans.request.SaveCircleMemberReq;
import com.sh.android.crystalcontroller.beans.request.SaveMemo;
import com.sh.android.crystalcontroller.beans.request.SaveTerminalObject;
import com.sh.android.crystalcontroller.beans.request.SearchMemo;
import com.sh.android.crystalcontroller.beans.request.SearchTerminal;
import com.sh.android.crystalcontroller.beans.request.SearchTerminalobject;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.SaveToothBrushRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalData;
import com.sh.android.crystalcontroller.beans.response.ToothBrushHistory;
import com.sh.android.macgicrubik.app.TwoMonkeyApplication;
import com.sh.android.macgicrubik.beans.GetServerUrl;
import com.sh.android.macgicrubik.semantic.beans.UploadUnknownSemantic;
import com.sh.android.macgicrubik.utils.ShMrRequest;
import com.dranero.general.beans.GetUpdataMessage;
import com.dranero.general.net.voley.SdkShVolley;
import com.dranero.general.net.voley.ShVolley;

public class ShCcRequestUtils {
	/**
	 * Delegates unchanged to ShMrRequest, so this class adds nothing to how the root is fetched.
	 * Every other method except queryUpdate relies on a root URL already being held by the
	 * application object.
	 */
	public static void getRootUrl(Application app, GetServerUrl server, ShVolley.IVolleyRequestlistener listener){
		ShMrRequest.getRootUrl(app, server, listener);
	}
	
	public static void bindCircle(Application app, SaveCircleMemberReq data, ShVolley.IVolleyRequestlistener listener){
		// The cast requires app to be a CrystalAppliction; any other Application subclass throws
		// ClassCastException here, before any request is sent. The path is appended as is, so a
		// stored root ending in a slash produces a double slash.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/circle/requestMemberJoinCircle.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 根据用户Id查询所有家庭圈
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void searchCircleInfoByMemberId(Application app, MemberInfo data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/circle/searchCircleInfoByMemberId.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 根据家庭圈id查询成员信息
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void searchCircleInfoArr(Application app, CircleInfoArr data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/circle/searchMemberInfo.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 根据家庭圈id删除成员信息
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void deleteCircleInfoArr(Application app, DeleteCircleInfoBean data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/circle/deleteMember.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 保存提醒
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void saveMemo(Application app, SaveMemo data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/memorandum/save.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 查询提醒
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void searchMemo(Application app, SearchMemo data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/memorandum/search.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	/**
	 * 查询终端信息
	 * @param app
	 * @param data
	 * @param listener
	 */
	public static void searchTerminalInfo(Application app, SearchTerminal data, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/terminal/search.do";
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, data, listener);
	}
	
	
	/**
	 * 登录请求
	 * @param app
	 * @param login	登录的用户信息
	 * @param listener	回调的接口
	 */
	public static void load(Application app, RegisterApply login, ShVolley.IVolleyRequestlistener listener){
		// Login sends a RegisterApply, the same bean type that register sends below; the two calls
		// differ only in path.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/user/login.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, login, listener);
	}
	
	/**
	 * 登陆后更新信息和token
	 * @param app
	 * @param bean
	 * @param listener
	 */
	public static void update(Application app, LoginRes bean, ShVolley.IVolleyRequestlistener listener){
		// Posts the whole LoginRes bean back to the server, so every field it currently holds is
		// part of the request body.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/user/update.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, bean, listener);
	}
	
	/**
	 * 注册功能
	 * @param app
	 */
	public static void register(Application app, RegisterApply rester, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/user/reg.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, rester, listener);
	}
	
	public static void  forgotPWD(Application app, ForgotPasswordBean bean,ShVolley.IVolleyRequestlistener listener){
		// Same pattern as the calls above: it needs a CrystalAppliction and sends the bean as the
		// JSON body.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/user/reqRetrievePassword.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, bean, listener);
	}
	/**
	 * 保存状态信息
	 * @param app
	 * @param saveTerminalObject
	 */
	public static void saveTerminalObject(Application app, SaveTerminalObject saveTerminalObject, ShVolley.IVolleyRequestlistener listener){
		// Writes through the commandObject path; searchTerminalControlData reads back through the
		// matching commandObject search path.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/commandObject/save.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, saveTerminalObject, listener);
	}
	/**
	 * 保存控制信息
	 * @param app
	 * @param commands
	 */
	public static void saveTerminalCommands(Application app, Commands commands, ShVolley.IVolleyRequestlistener listener){
		// Pairs with searchTerminalCommands, which uses the search path of the same command
		// resource.
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/command/save.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, commands, listener);
	}
	/**
	 * 查询终端控制信息
	 * @param app
	 * @param commandsSearch
	 */
	public static void searchTerminalCommands(Application app, CommandsSearch commandsSearch, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((CrystalAppliction) app).getmRequestRootUrl() + "/app-restful-api/command/search.do";
		
		SdkShVolley.loadDefaultJsonMessage(app, apiUrl, commandsSearch, listener);
	}
	
	/**
	 * 上传未识别的语义
	 * @param mTwoMonkeyApplication
	 * @param uSemantic
	 * @param listener
	 */
	public static void uploadUnknownSemantic(Application mTwoMonkeyApplication, UploadUnknownSemantic uSemantic, ShVolley.IVolleyRequestlistener listener){
		// From here on, the application is cast to TwoMonkeyApplication rather than
		// CrystalAppliction, so the object passed must be an instance of that class or the cast
		// throws.
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/assist/saveUnknownSemantic.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, uSemantic, listener);
	}
	/**
	 * 根据用户id 设备id 设备类型  获取历史数据
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void searchTerminalHistoricalData(Application mTwoMonkeyApplication, SearchTerminalobject object, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/terminal/searchData.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	
	/**
	 * 根据用户Id和设备id 获取设备控制数据
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void searchTerminalControlData(Application mTwoMonkeyApplication, SearchTerminalData object, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/commandObject/search.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}

	/**
	 * 检查最新版本
	 * @param app
	 * @param version
	 * @param listener
	 */
	public static void queryUpdate(Application app, int version, ShVolley.IVolleyRequestlistener listener){
		// Ignores the application's root URL and names the app with a fixed identifier string
		// instead of reading one.
		GetUpdataMessage getUpdataMessage = new GetUpdataMessage("CrystalController");
		getUpdataMessage.setVersion(version);
		// Spatial dimension comes from the parity of version: 14 gives 2 and 15 gives 3. A
		// negative odd version leaves a remainder of -1 in Java, which is not 0, so it also gives
		// 3.
		getUpdataMessage.setSpatialDimension(version % 2 == 0 ? 2 : 3);
		// The address is absolute, so this request works even if getRootUrl has never run.
		String url = "http://update.example:8080/DDR/appversion/getNewestAppVersion.do";
		SdkShVolley.loadDefaultJsonMessage(app, url, getUpdataMessage, listener);
	}
	/**
	 * 查询奖池情况
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void searchPrizeBtainHis(Application mTwoMonkeyApplication, BrushBean object, ShVolley.IVolleyRequestlistener listener){
		// The prize search and prize save, like searchSetting and saveSetting, all send the same
		// BrushBean type.
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/prizeBtainHis/searchPrizeSum.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	/**
	 * 刷牙页面取得刷牙历史
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void searchToothBrushHis(Application mTwoMonkeyApplication, BrushBean object, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/toothBrushHis/searchToothBrushHis.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	/**
	 * 保存刷牙历史
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void saveToothBrushHis(Application mTwoMonkeyApplication, ToothBrushHistory object, ShVolley.IVolleyRequestlistener listener){
		// The brush-history search sends a BrushBean, but saving one record sends a
		// ToothBrushHistory.
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/toothBrushHis/saveToothBrushHis.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	/**
	 * 保存中奖信息
	 * @param mTwoMonkeyApplication
	 * @param object
	 * @param listener
	 */
	public static void savePrizeBtainHis(Application mTwoMonkeyApplication, BrushBean object, ShVolley.IVolleyRequestlistener listener){
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/prizeBtainHis/savePrizeBtainHis.do";
		
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	
	/**
	 * 查询刷牙设置
	 */
	public static void searchSetting(Application mTwoMonkeyApplication, BrushBean object, ShVolley.IVolleyRequestlistener listener) {
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/toothbrush/searchSetting.do";
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, object, listener);
	}
	/**
	 * 保存刷牙设置
	 */
	public static void saveSetting(Application mTwoMonkeyApplication, BrushBean brush, ShVolley.IVolleyRequestlistener listener) {
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/toothbrush/saveSetting.do";
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, brush, listener);
	}
	/**
	 * 批量保存刷牙历史
	 */
	public static void batchAddToothBrushHistory(Application mTwoMonkeyApplication, SaveToothBrushRes bean, ShVolley.IVolleyRequestlistener listener) {
		// The batch upload sends a SaveToothBrushRes, a type from the response bean package, as
		// its request body.
		String apiUrl = ((TwoMonkeyApplication) mTwoMonkeyApplication).getmRequestRootUrl() + "/app-restful-api/toothBrushHis/batchAddToothBrushHistory.do";
		SdkShVolley.loadDefaultJsonMessage(mTwoMonkeyApplication, apiUrl, bean, listener);
	}
	
}
