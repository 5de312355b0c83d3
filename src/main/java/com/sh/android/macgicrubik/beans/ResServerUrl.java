/*
 * Server addresses returned together: user and terminal assignments plus the Solr and semantic
 * hosts.
 */
package com.sh.android.macgicrubik.beans;

public class ResServerUrl {
	public UserServerDistributionRes userServerDistributionRes;
	public TerminalServerDistributionRes terminalServerDistributionRes;
	public ServerHost solrServerHost;
	public ServerHost semanticServerHost;
}
