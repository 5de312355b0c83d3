/*
 * Keeps app-wide session state in memory and mirrors most of it into ShCcBaseSP storage. Each
 * getter loads its field from storage on first use, and each setter updates the field and writes
 * it back, so values survive a process restart. On startup the class also records the package
 * version and initialises the Ximalaya request client. Activities reach this state by casting
 * getApplication() to this class.
 */
package com.sh.android.crystalcontroller.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.sh.android.crystalcontroller.beans.response.CircleInfo;
import com.sh.android.crystalcontroller.beans.response.CircleMember;
import com.sh.android.crystalcontroller.beans.response.KbsServerDistributionRes;
import com.sh.android.crystalcontroller.beans.response.LoginRes;
import com.sh.android.crystalcontroller.beans.response.RegRes;
import com.sh.android.crystalcontroller.beans.response.SearchTerminalRes;
import com.sh.android.crystalcontroller.beans.response.UserMessage;
import com.sh.android.crystalcontroller.utils.ShCcBaseSP;
import com.sh.android.macgicrubik.app.TwoMonkeyApplication;
import com.dranero.general.utils.BaseLog;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every setter here except setTerminalSerialNumber writes through to storage, so in-memory and
 * stored copies stay equal as long as callers use the setters and not the fields.
 */
public class CrystalAppliction extends TwoMonkeyApplication {
	private String bleName;
	/**
	 * Public and never persisted: it is filled and read directly by callers, and it is lost when
	 * the process ends.
	 */
	public ArrayList<CircleMember> mMembersArr = new ArrayList<CircleMember>();
	public CircleInfo mySelfMemberInfo;
	private UserMessage useMessage;
	private List<KbsServerDistributionRes> kbsMessage;
	private boolean isExit;
	private String TerminalSerialNumber; //终端号
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// The version name and code are copied into storage on each launch. A missing package
			// only prints the stack trace, which leaves the previous stored values in place.
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String versionName = pinfo.versionName;
			int versionCode = pinfo.versionCode;
			ShCcBaseSP.setString(this, "versionName", versionName);
			ShCcBaseSP.setInt(this, "versionCode", versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Must run before any Ximalaya request is made, which is why it sits in onCreate.
		CommonRequest.getInstanse().init(this, "YOUR_XIMALAYA_APP_SECRET");
		BaseLog.i(TAG, "-----------------------------------------------------------------------------------------");
	}
	public UserMessage getUseMessage() {
		// Loaded from storage once; after that the cached object is returned even if storage later
		// changes.
		if(useMessage==null){
			useMessage=ShCcBaseSP.getUserMessage(this);
		}
		return useMessage;
	}
	public String getmToken() {
		return getUseMessage().getToken();
	}
	public String getmUserId() {
		return getUseMessage().getUser_id();
	}

	public List<KbsServerDistributionRes> getKbsMessage() {
		if(kbsMessage==null){
			kbsMessage=ShCcBaseSP.getKbsServerDistributionRes(this);
		}
		return kbsMessage;
	}

	public void setKbsMessage(List<KbsServerDistributionRes> kbsMessage) {
		this.kbsMessage = kbsMessage;
		ShCcBaseSP.setKbsServerDistributionRes(this, kbsMessage);
	}
	/**
	 * Lazily loads the list like getKbsMessage, then returns the first entry whose kbsname is
	 * exactly "bead", or null if none matches. An empty list gives null.
	 */
	public KbsServerDistributionRes getKbsKnowledgeMessage(){
		if(kbsMessage==null){
			kbsMessage=ShCcBaseSP.getKbsServerDistributionRes(this);
		}
		KbsServerDistributionRes kbsServerDistributionRes=null;
		Iterator<KbsServerDistributionRes> iterator = kbsMessage.iterator();
		while (iterator.hasNext()) {
			kbsServerDistributionRes=iterator.next();
			if("bead".equals(kbsServerDistributionRes.kbsname)){
				return kbsServerDistributionRes;
			}
		}
		return null;
	}
	
	public boolean isExit() {
		// Only a false value is re-read from storage, so once the flag is true in memory it stays
		// true until setExit(false) is called.
		if(!isExit){
			isExit = ShCcBaseSP.getBoolean(this, "sh_is_exit");
		}
		return isExit;
	}

	public void setExit(boolean isExit) {
		this.isExit = isExit;
		ShCcBaseSP.setBoolean(this, "sh_is_exit", isExit);
	}
	private LoginRes loginRes;
	private RegRes regRes;
	public CircleInfo getCircleInfo() {
		if(circleInfo==null){
			// The null check is repeated inside the lock so a thread that waited does not load
			// from storage a second time.
			synchronized (CircleInfo.class) {
				if(circleInfo==null){
					circleInfo=ShCcBaseSP.getCircleInfo(this);
				}
			}
		}
		return circleInfo;
	}
	public void setCircleInfo(CircleInfo circleInfo) {
		this.circleInfo = circleInfo;
		ShCcBaseSP.setCircleInfo(this, circleInfo);
	}
	public LoginRes getLoginRes() {
		if(loginRes==null){
			synchronized (LoginRes.class) {
				if(loginRes==null){
					loginRes=ShCcBaseSP.getLoginRes(this);
				}
			}
		}
		return loginRes;
	}
	public void setLoginRes(LoginRes loginRes) {
		this.loginRes = loginRes;
		ShCcBaseSP.setLoginRes(this, loginRes);
	}
	public RegRes getRegRes() {
		if(regRes==null){
			synchronized (RegRes.class) {
				if(regRes==null){
					regRes=ShCcBaseSP.getRegRes(this);
				}
			}
		}
		return regRes;
	}
	public void setRegRes(RegRes regRes) {
		this.regRes = regRes;
		ShCcBaseSP.setRegRes(this, regRes);
	}
	private String mUserName;
	private String mPassWord;
	private CircleInfo circleInfo;
	private SearchTerminalRes mSearchTerminalRes;
	public String getmUserName() {
		if(mUserName==null){
			// Username, password and terminal result all lock on String.class, so their first
			// loads serialise with each other.
			synchronized (String.class) {
				if(mUserName==null){
					mUserName =ShCcBaseSP.getString(this, "sh_user_name",null);
				}
			}
		}
		return mUserName;
	}
	public void setmUserName(String name) {
		mUserName = name;
		ShCcBaseSP.setString(this, "sh_user_name",mUserName);
	}
	public String getmPassWord() {
		if(mPassWord==null){
			synchronized (String.class) {
				if(mPassWord==null){
					mPassWord =ShCcBaseSP.getString(this, "sh_pass_word",null);
				}
			}
		}
		return mPassWord;
	}
	public void setmPassWord(String passWord) {
		mPassWord = passWord;
		ShCcBaseSP.setString(this, "sh_pass_word",mPassWord);
	}
	public void setSearchTerminalRes(SearchTerminalRes mSearchTerminalRes) {
		this.mSearchTerminalRes = mSearchTerminalRes;
		ShCcBaseSP.setSearchTerminalRes(this, mSearchTerminalRes);
	}
	public SearchTerminalRes getSearchTerminalRes() {
		if(mSearchTerminalRes==null){
			synchronized (String.class) {
				if(mSearchTerminalRes==null){
					mSearchTerminalRes =ShCcBaseSP.getSearchTerminalRes(this);
				}
			}
		}
		return mSearchTerminalRes;
	}
	/**
	 * 根据id获取成员
	 */
	public CircleMember getCircleMemberById(String id){
		CircleMember cm=null;
		for (CircleMember circleMember : mMembersArr) {
			if(circleMember.memberId.equals(id)){
				cm=circleMember;
			}			
		}
		return cm;
	}
	public void clearCircleMember(){
		if(mMembersArr!=null)
			mMembersArr.clear();
	}
	public String getTerminalSerialNumber() {
		return TerminalSerialNumber;
	}
	public void setTerminalSerialNumber(String terminalSerialNumber) {
		// Held in memory only, so it is null again after a restart.
		TerminalSerialNumber = terminalSerialNumber;
	}
	/** 用户窗体视图移动参数 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	/**
	 * 获取移动参数
	 */
	public WindowManager.LayoutParams getMywmParams() {
		// Returns the one shared instance, so changes made by any caller are seen by all others.
		return wmParams;
	}

}
