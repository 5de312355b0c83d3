/*
 * Plain public-field record for one prize history entry. It has no constructors beyond the default
 * and no logic.
 */
package com.sh.android.macgicrubik.unity3d;

public class PrizeBtainHis {
	public String prizeHisId;
	public String userId;
	public String prizeId;
	public String prizeType;
	public String prizeMode;
	public Integer prizeNumber;
	public String terminalId;
	public String createTime;
}
