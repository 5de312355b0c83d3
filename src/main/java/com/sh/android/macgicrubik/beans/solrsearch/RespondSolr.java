package com.sh.android.macgicrubik.beans.solrsearch;

/**
 * solr问答搜索返回, solrQA is null when nothing was found
 */
public class RespondSolr {
	public SolrQA solrQA;
}
