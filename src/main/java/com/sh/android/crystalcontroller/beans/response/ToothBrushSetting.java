/*
 * Holds one user's toothbrush settings and converts them to and from display values. The auto*
 * setters fill fields from UI values and return this, so they can be chained. The gei* getters
 * turn fields back into display strings or numbers, with defaults. "未设置" is the unset marker in
 * both directions: the setters skip it, and the sex and age getters return it for null. Volumes
 * are stored as decimal strings and read back as ints, defaulting to 50.
 */
package com.sh.android.crystalcontroller.beans.response;

import android.app.Activity;

import com.sh.android.crystalcontroller.app.CrystalAppliction;
import com.sh.android.crystalcontroller.utils.ZqTool;

public class ToothBrushSetting implements Cloneable {
	public String toothbrushSettingId;
	public String userId;
	public String kidName;
	public Integer kidSex;
	public Integer kidAge;
	public String brushToothModel;
	public String soundSize;
	public String bgmSize;
	public String soundEffectSize;
	public String createTime;
	public String terminalId;
	public ToothBrushSetting(){}
	public ToothBrushSetting(String userId, String toothBrushId) {
		this.userId = userId;
		this.terminalId = toothBrushId;
	}
	
	/**
	 * Each argument equal to "未设置" leaves its field unchanged, so an earlier value survives.
	 */
	public ToothBrushSetting autoUserset(String name,String sex,String age){
		if(!"未设置".equals(name))
			this.kidName = name;
		if(!"未设置".equals(sex))
			this.kidSex = "男".equals(sex)?1:-1;
		if(!"未设置".equals(age))
			this.kidAge = new Integer(age);
		return this;
	}
	public ToothBrushSetting autoModel(String model){
		this.brushToothModel = model;
		return this;
	}

	public ToothBrushSetting autoVolume(int gsize,int bsize,int msize){
		this.soundSize = gsize+"";
		this.bgmSize = bsize+"";
		this.soundEffectSize = msize+"";
		return this;
	}
	/**
	 * 用户没有设置名字时，取牙刷名字
	 */
	public String geiKidName(Activity context){
		String name = kidName;
		// A null or empty kidName falls back to nikeName of the circle member whose id is ZqTool's
		// stored brush id.
		if(kidName == null||kidName.equals(""))
			name = ((CrystalAppliction)context.getApplication()).getCircleMemberById(ZqTool.getZqTool(context).getBrush_id()).nikeName;
		return name;
	}
	public String geiKidSex(){
		String sex = "未设置";
		if(kidSex==null)
			sex = "未设置";
		else if(kidSex==1)
			sex = "男";
		else
			sex = "女";
		return sex;
	}
	public String geiKidAge(){
		String age = "未设置";
		if(kidAge==null)
			age = "未设置";
		else
			age = kidAge+"";
		return age;
	}
	/**
	 * Defaults to {"1","3"} when unset or a BrushGears JSON; otherwise splits on commas, e.g. "2,4" gives {"2","4"}.
	 */
	public String[] geiBrushToothModel(){
		String[] model = null;
		// A value starting with "{" is treated as JSON and ignored in favour of the default pair.
		if(brushToothModel==null||brushToothModel.startsWith("{"))
			model = new String[]{"1","3"};
		else
			model = brushToothModel.split(",");
		return model;
	}
	public int geiSoundSize(){
		int soundInt = 50;
		if(soundSize==null)
			soundInt = 50;
		else
			soundInt = Integer.parseInt(soundSize);
		return soundInt;
	}
	public int geiBgmSize(){
		int soundInt = 50;
		if(bgmSize==null)
			soundInt = 50;
		else
			soundInt = Integer.parseInt(bgmSize);
		return soundInt;
	}
	public int geiMusicSize(){
		int soundInt = 50;
		if(soundEffectSize==null)
			soundInt = 50;
		else
			soundInt = Integer.parseInt(soundEffectSize);
		return soundInt;
	}
	@Override
	public ToothBrushSetting clone(){
		ToothBrushSetting tbs=null;
		try {
			// Shallow copy: fields are shared references, all Strings or Integers, so the copy can
			// be changed field by field without touching the source.
			tbs = (ToothBrushSetting) super.clone();
		} catch (CloneNotSupportedException e){}
		return tbs;
	}
	
	
	
}
