/*
 * Holds which word matched and its regex after #city# expansion, so the regex may differ from the
 * word's text in semantic.xml.
 */
package com.dranero.semantic.context.beans;

/**
 * 语义匹配结果：匹配到的词条 id 及其正则表达式（#city# 已展开）
 */
public class SemanticMatchResult {
	private int id;
	private String regex;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRegex() {
		return regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
}
