/*
 * Request with operator id, token and terminal id, set by the three-argument constructor or left
 * null by the empty one.
 */
package com.sh.android.crystalcontroller.beans.request;

public class SearchTerminalobject {
	
	public SearchTerminalobject(){
		
	}
	public SearchTerminalobject(String operatorId,String token,String terminalId){
		this.operatorId=operatorId;
		this.token=token;
		this.terminalId=terminalId;
	}
   public String operatorId;
   public String token;
   public String terminalId;
}
