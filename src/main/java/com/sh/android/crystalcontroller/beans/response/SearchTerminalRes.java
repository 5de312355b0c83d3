/*
 * Wraps a single Terminal; toString prints it through the Terminal's own toString.
 */
package com.sh.android.crystalcontroller.beans.response;

import com.sh.android.crystalcontroller.beans.request.Terminal;

public class SearchTerminalRes{
   public Terminal terminal;

@Override
public String toString() {
	return "SearchTerminalRes [terminal=" + terminal + "]";
}
   
   
}
