package com.sh.android.macgicrubik.beans.solrsearch;

import java.io.Serializable;

/**
 * 一条问答: type text (answer is the text to speak), audio or video (answer is the url)
 */
public class SolrQA implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String question;
	public String answer;

	public SolrQA() {
	}

	public SolrQA(String type, String question, String answer) {
		this.type = type;
		this.question = question;
		this.answer = answer;
	}

	@Override
	public String toString() {
		return "SolrQA [type=" + type + ", question=" + question + ", answer=" + answer + "]";
	}
}
