/*
 * Process-wide holder for small persisted settings. The machine id, sequence, per-machine alarm
 * value, nickname, first-launch flag and current brush id are written with commit to the private
 * preferences file ZQPAXCKAGE. The user id and token are instead read from the login result held
 * by the application object. getZqTool lazily creates one shared instance from the first context
 * it receives and ignores later ones. Only machineId is cached after it is read; the other getters
 * read storage on every call.
 */
package com.sh.android.crystalcontroller.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.beans.response.LoginRes;

import java.util.List;

public class ZqTool {
	public static ZqTool mZqTool;
	private Context context;
	private final String machineId_key = "machineId_key";
	private final String userId_key = "userId_key";
	private final String token_key = "token_key";
	private final String sequence_key = "sequence_key";
	public static final String alarm_key = "alarm_";
	private int alarm = 0;
	private LoginRes mLoginRes;

	public static final String ZQPAXCKAGE = "zq.save.bbwc";
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	private String machineId;
	private String userId;
	private String token;
	private int sequence;
	private final String nikeName_key = "nikeName_key";
	private String nikeName;
	private final String FIRST="APP_FIRST_LAUNCH";
	private final String CURRENT_BRUSH_ID="CURRENT_BRUSH_ID";
	
	public ZqTool(Context context) {
		this.context = context;
		mSharedPreferences = context.getSharedPreferences(ZQPAXCKAGE,Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
	}

	public static ZqTool getZqTool(Context context) {
		if (mZqTool == null) {
			mZqTool = new ZqTool(context);
		}
		return mZqTool;
	}

	public String getMachineId() {
		// The cache is filled only when a stored value exists; until one is saved, every call
		// rereads preferences and returns null.
		if (machineId == null) {
			machineId = mSharedPreferences.getString(machineId_key, null);
		}
		return machineId;
	}

	public void setMachineId(String machineId) {
		// commit writes synchronously before the in-memory copy is updated, so any later read,
		// even through a new instance, sees the new value.
		mEditor.putString(machineId_key, machineId);
		mEditor.commit();
		this.machineId = machineId;
	}

	public String getUserId() {
		// Any context works (activity or service); getLoginRes must return non-null, or this throws.
		mLoginRes = ((CrystalAppliction) context.getApplicationContext()).getLoginRes();
		userId = mLoginRes.userId;
		return userId;
	}

	public String getToken() {
		mLoginRes = ((CrystalAppliction) context.getApplicationContext()).getLoginRes();
		token = mLoginRes.token;
		return token;
	}

	public int getSequence() {
		// Reads storage on every call and returns -1 when no sequence has been saved.
		sequence = mSharedPreferences.getInt(sequence_key, -1);
		return sequence;
	}

	public void setSequence(int sequence) {
		mEditor.putInt(sequence_key, sequence);
		mEditor.commit();
		this.sequence = sequence;
	}
	
	public int getAlarm(){
		// The key is alarm_ plus the machine id, so machine id M1 gives alarm_M1. With no machine
		// id saved, Java concatenation makes the key alarm_null. The value defaults to 0.
		alarm = mSharedPreferences.getInt(alarm_key + getMachineId(), 0);
		return alarm;
	}
	/**
	 * Same lookup but with an explicit id, so callers can read the value stored for another
	 * machine.
	 */
	public int getAlarm(String id){
		alarm = mSharedPreferences.getInt(alarm_key + id, 0);
		return alarm;
	}
	
	public void setAlarm(int alarm){
		// Writes under the current machine id, so without a saved id the value is stored under
		// alarm_null.
		mEditor.putInt(alarm_key + getMachineId(), alarm);
		mEditor.commit();
		this.alarm = alarm;
	}
	
	public String getNikeName() {
		// Returns an empty string rather than null when no nickname is stored.
		nikeName = mSharedPreferences.getString(nikeName_key, "");
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		mEditor.putString(nikeName_key, nikeName);
		mEditor.commit();
		this.nikeName = nikeName;
	}
	/**
	 * 设置非第一次开启应用
	 */
	public void setFirst(){
		mEditor.putBoolean(FIRST, false);
		mEditor.commit();
	}
	/**
	 * 判断是否第一次开启应用
	 * @return
	 */
	public boolean getFirst(){
		
		// Returns true on a fresh install, because the key is absent and defaults to true, and
		// false once setFirst has run.
		return mSharedPreferences.getBoolean(FIRST, true);
	}
	
	/**
	 * Returns nothing; it only logs the pid of each running process whose name equals this package
	 * name.
	 */
	public static void getPid(Context context){
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
			if(context.getPackageName().equals(amProcess.processName)){
				Log.i("TAG", "-------------------mypid>"+amProcess.pid);
			}
		}
	}
	public String getBrush_id() {
		// Returns an empty string when no brush id has been set.
		return mSharedPreferences.getString(CURRENT_BRUSH_ID, "");
	}
	public void setBrush_id(String brush_id) {
		mEditor.putString(CURRENT_BRUSH_ID, brush_id);
		mEditor.commit();
	}
}
