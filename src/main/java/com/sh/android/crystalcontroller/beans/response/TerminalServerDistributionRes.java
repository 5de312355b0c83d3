/*
 * Pairs a terminal id and serial number with a TerminalServerHost. The constructor creates an
 * empty host, so the field is not null on a new object.
 */
package com.sh.android.crystalcontroller.beans.response;

public class TerminalServerDistributionRes {
	
    public TerminalServerHost terminalServerHost;
    public String terminalSerialNumber;
    public String terminalId;
	public TerminalServerDistributionRes(){
		terminalServerHost = new TerminalServerHost();
	}
	@Override
	public String toString() {
		return "TerminalServerDistributionRes [terminalSerialNumber="
				+ terminalSerialNumber + ", terminalId=" + terminalId
				+ ", terminalServerHost=" + terminalServerHost + "]";
	}
    

}
