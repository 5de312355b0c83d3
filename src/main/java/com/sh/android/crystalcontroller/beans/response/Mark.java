/*
 * Holds a serializable reminder entry with time, content, repeat, id and terminal fields, plus an
 * optional Memorandum whose toString output is embedded in this one's.
 */
package com.sh.android.crystalcontroller.beans.response;

import java.io.Serializable;

public class Mark implements Serializable {

	private static final long serialVersionUID = 100021L;

	public Memorandum memorandum;
	
	public String time;

	public String content;

	public String repeat;

	public String id;

	public String terminalId;

	@Override
	public String toString() {
		return "Mark [memorandum=" + memorandum + ", time=" + time
				+ ", content=" + content + ", repeat=" + repeat + ", id=" + id
				+ ", terminalId=" + terminalId + "]";
	}

}
