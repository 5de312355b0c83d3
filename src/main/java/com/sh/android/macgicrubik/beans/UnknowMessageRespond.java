/*
 * Serializable reply carrying a circle id, message id, keywords and a SolrQA result; toString
 * prints all four.
 */
package com.sh.android.macgicrubik.beans;

import com.sh.android.macgicrubik.beans.solrsearch.SolrQA;

import java.io.Serializable;

public class UnknowMessageRespond implements Serializable {
	private static final long serialVersionUID = 10101L;
	public String circleId;
	public String msgId;
	public String keywords;
	public SolrQA result;
	@Override
	public String toString() {
		return "UnknowMessageRespond [circleId=" + circleId + ", msgId=" + msgId
				+ ", keywords=" + keywords + ", result=" + result+"]";
	}

}
