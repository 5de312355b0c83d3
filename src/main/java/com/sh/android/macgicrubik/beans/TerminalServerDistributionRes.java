/*
 * A terminal's assigned server host with the terminal's id and serial number.
 */
package com.sh.android.macgicrubik.beans;

public class TerminalServerDistributionRes {
	public ServerHost terminalServerHost;
	public String terminalId;
	public String terminalSerialNumber;
}
