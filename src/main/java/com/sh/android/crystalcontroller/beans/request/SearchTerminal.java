/*
 * Terminal search request filled from a ZqTool that the caller supplies, instead of a Context;
 * terminalSerialNumber stays null unless set directly, and auto returns this.
 */
package com.sh.android.crystalcontroller.beans.request;

import com.sh.android.crystalcontroller.utils.ZqTool;

public class SearchTerminal {
    public String operatorId;
    public String token;
    public String terminalId;
    public String terminalSerialNumber;

    public SearchTerminal auto(ZqTool zqTool) {
        operatorId = zqTool.getUserId();
        token = zqTool.getToken();
        terminalId = zqTool.getMachineId();
        return this;
    }

    @Override
    public String toString() {
        return "SearchTerminal [operatorId=" + operatorId + ", token=" + token + ", terminalId=" + terminalId + ", terminalSerialNumber="
                + terminalSerialNumber + "]";
    }
}
