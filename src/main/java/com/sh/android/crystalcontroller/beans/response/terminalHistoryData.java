/*
 * Wraps one TerminalHistoryDataBody in a field that shares the class name.
 */
package com.sh.android.crystalcontroller.beans.response;

public class terminalHistoryData {
	public TerminalHistoryDataBody terminalHistoryData;
}
