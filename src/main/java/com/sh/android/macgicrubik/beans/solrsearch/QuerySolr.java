package com.sh.android.macgicrubik.beans.solrsearch;

/**
 * solr问答搜索请求
 */
public class QuerySolr {
	/** 搜索关键字 */
	public String keywords;
	/** 答案类型: text, audio, video; null for any */
	public String type;
	/** 1: 随机取一个答案, 0: 取最匹配的 */
	public int isRandom;

	public QuerySolr(String keywords) {
		this.keywords = keywords;
	}

	public QuerySolr(String keywords, String type) {
		this(keywords);
		this.type = type;
	}

	public QuerySolr(String keywords, String type, int isRandom) {
		this(keywords, type);
		this.isRandom = isRandom;
	}
}
