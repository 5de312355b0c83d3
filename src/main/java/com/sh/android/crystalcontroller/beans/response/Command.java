/*
 * Holds one command record and fills it in steps. auto1 copies ids and the value from an
 * AddTVOrderBean, and auto2 sets the display fields. auto3, auto4 or auto5 then stamp the user id
 * from ZqTool as aid, with the machine id or a given id as rid. auto6 sets the core fields, calls
 * auto2 and returns this, so calls can be chained.
 */
package com.sh.android.crystalcontroller.beans.response;

import android.content.Context;

import com.sh.android.crystalcontroller.packets.bean.AddTVOrderBean;
import com.sh.android.crystalcontroller.utils.ZqTool;

import java.io.Serializable;

public class Command implements Serializable{
	private static final long serialVersionUID = 100008L;
	
    public String res1;
	public String commandId;
	public String sid;
	public String command;
	public String commandName;
	public String result;
	public String createTime;
	public String updateTime;
	public String rid;
	public String aid;
	public String description;
	public String commandObjectId;
	public int isDeleted;
	public int isOk; 
	public int isSelect;
	
	/**
	 * Treats any non-zero isDeleted as deleted; getBox reads isSelect the same way.
	 */
	public boolean getDel(){
	    return isDeleted !=0;
	}
	
    public boolean getBox(){
        return isSelect !=0;
    }
    

    /**
     * Copies only four fields; createTime, commandName, description and the flags keep their prior
     * values.
     */
    public void auto1(AddTVOrderBean pp){
        this.commandId = pp.commandId;
        this.commandObjectId =pp.commandObjectId;
        this.command =pp.value;
        this.updateTime = pp.updateTime;
    }
    
    public void auto2(String description,int isOk,int isSelect,String commandName){
    this.description = description;
    this.isOk = isOk;
    this.isSelect = isSelect;
    this.commandName    =   commandName;
    
    }
    
    public void auto3(Context context){
        this.aid            =   ZqTool.getZqTool(context).getUserId();
        this.rid            =   ZqTool.getZqTool(context).getMachineId();
        // sid takes the current commandObjectId, so call this after auto1 or auto6 has set it; on
        // a fresh object sid becomes null.
        this.sid            =   this.commandObjectId;
    }
    
    public void auto4(Context context,String sid){
        this.aid            =   ZqTool.getZqTool(context).getUserId();
        this.rid            =   ZqTool.getZqTool(context).getMachineId();
        this.sid            =   sid;
    }
    
    
    
    /**
     * Unlike auto3 and auto4, only aid comes from ZqTool here; rid and sid are stored exactly as
     * passed.
     */
    public void auto5(Context context,String rid,String sid){
        this.aid            =   ZqTool.getZqTool(context).getUserId();
        this.rid            =   rid;
        this.sid            =   sid;
    }
    
    /**
     * Leaves updateTime, aid, rid and sid as they were.
     */
    public Command auto6(String commandObjectId,String command,String description,int isOk,int isSelect,String commandName,String commandId,String createTime){
        this.commandObjectId=commandObjectId;
        this.command        =command;
        this.commandId      =commandId;
        this.createTime     =createTime;
        auto2(description,isOk,isSelect,commandName);
        return this;
    }
    
    
    

	@Override
	public String toString() {
		return "Command [commandId=" + commandId + ", command=" + command
				+ ", commandName=" + commandName + ", createTime=" + createTime
				+ ", updateTime=" + updateTime + ", description=" + description
				+ ", commandObjectId=" + commandObjectId + ", isOk=" + isOk
				+ ", isSelect=" + isSelect + "]";
	}
	
	
}
