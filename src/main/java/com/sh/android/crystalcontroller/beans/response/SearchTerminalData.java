/*
 * Extends the terminal query with an update time, paging and a deleted flag. toString prints the
 * inherited ids, the token and the update time, but not the paging fields or the flag.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.crystalcontroller.beans.request.SearchTerminalobject;

public class SearchTerminalData extends SearchTerminalobject {
    public String updateTime;
    public Integer pageNumber;
    public Integer pageSize;
    public Integer isDeleted;
    
    
    public SearchTerminalData(String operatorId, String token, String terminalId,String updateTime) {
        super(operatorId,token,terminalId);
        this.updateTime=updateTime;
        this.pageNumber=0;
        // isDeleted becomes 0 only when updateTime is null; otherwise it stays null, and pageSize
        // is never set here.
        if(updateTime == null){
            isDeleted = 0;
        }
    }

	@Override
	public String toString() {
		return "SearchTerminal [updateTime=" + updateTime + ", operatorId="
				+ operatorId + ", token=" + token + ", terminalId="
				+ terminalId + "]";
	}
	
	
	
    
}
