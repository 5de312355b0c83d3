/*
 * Paged memo search request: auto fills credentials from ZqTool, uses the machine id as innerId
 * and fixes the terminal type to SHUIJING.
 */
package com.sh.android.crystalcontroller.beans.request;

import android.content.Context;

import com.sh.android.crystalcontroller.utils.ZqTool;

public class SearchMemo {
    public String token;
    public String operatorId;
    public String innerId;
    public String terminalSerialnumber;
    public String terminalType;
    public String updateTime;
    public Integer pageNumber;
    public Integer pageSize;
    public Integer isDeleted;

    public SearchMemo auto(Context context, String updateTime) {
        operatorId = ZqTool.getZqTool(context).getUserId();
        token = ZqTool.getZqTool(context).getToken();
        innerId = ZqTool.getZqTool(context).getMachineId();
        terminalType = "SHUIJING";
        this.updateTime = updateTime;
        // The search starts at page 0, and isDeleted is set to 0 only when updateTime is null;
        // otherwise it stays null.
        this.pageNumber = 0;
        if (updateTime == null) {
            isDeleted = 0;
        }
        return this;
    }

    /**
     * The text leaves out operator id, update time, paging and delete fields.
     */
    @Override
    public String toString() {
        return "SearchMemo [token=" + token + ", innerId=" + innerId + ", terminalSerialnumber=" + terminalSerialnumber + ", terminalType="
                + terminalType + "]";
    }
}
