/*
 * Pairs a KBS server host with an id and name; toString prints the host through the host's own
 * toString.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.crystalcontroller.beans.KBSServerHost;

public class KbsServerDistributionRes {
	
    public KBSServerHost kbsServerHost;
    public String kbsId;
    public String kbsname;
    
    
	@Override
	public String toString() {
		return "KbsServerDistributionRes [kbsServerHost=" + kbsServerHost
				+ ", kbsId=" + kbsId + ", kbsname=" + kbsname + "]";
	}

    
	

}
