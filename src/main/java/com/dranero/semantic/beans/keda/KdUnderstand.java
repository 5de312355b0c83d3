/*
 * Holds one understanding result filled from JSON keys: rc gives the outcome, service and
 * operation name the intent, semantic and answer carry typed detail, and data, error, webPage and
 * tips stay untyped. moreResults nests further results of the same type, and history is set
 * afterwards by context parsing rather than read from the JSON.
 */
package com.dranero.semantic.beans.keda;

import java.util.List;

/**
 * 客达（讯飞）理解结果，由fastjson按JSON键填充。
 * rc: 0 成功，1-3 出错，4 无法理解。
 */
public class KdUnderstand {
	private int rc;
	private String text;
	private String service;
	private String operation;
	private String device;
	private KdSemantic semantic;
	private KdAnswer answer;
	/**
	 * Typed Object so any JSON shape, an object, an array or a plain value, can be stored without
	 * a bean class.
	 */
	private Object data;
	private Object error;
	private Object webPage;
	private Object tips;
	/**
	 * 上一句的文本，由上下文解析填入
	 */
	private String history;
	/**
	 * Each nested result may hold its own moreResults; toString prints them recursively through
	 * the list.
	 */
	private List<KdUnderstand> moreResults;

	public KdUnderstand() {
	}

	/**
	 * Builds a bare result carrying only a code, e.g. new KdUnderstand(4) for text that could not
	 * be understood, with every other field null.
	 */
	public KdUnderstand(int rc) {
		this.rc = rc;
	}

	public int getRc() {
		return rc;
	}
	public void setRc(int rc) {
		this.rc = rc;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public KdSemantic getSemantic() {
		return semantic;
	}
	public void setSemantic(KdSemantic semantic) {
		this.semantic = semantic;
	}
	public KdAnswer getAnswer() {
		return answer;
	}
	public void setAnswer(KdAnswer answer) {
		this.answer = answer;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Object getError() {
		return error;
	}
	public void setError(Object error) {
		this.error = error;
	}
	public Object getWebPage() {
		return webPage;
	}
	public void setWebPage(Object webPage) {
		this.webPage = webPage;
	}
	public Object getTips() {
		return tips;
	}
	public void setTips(Object tips) {
		this.tips = tips;
	}
	public String getHistory() {
		return history;
	}
	public void setHistory(String history) {
		this.history = history;
	}
	public List<KdUnderstand> getMoreResults() {
		return moreResults;
	}
	public void setMoreResults(List<KdUnderstand> moreResults) {
		this.moreResults = moreResults;
	}

	/**
	 * Leaves out data, error, webPage and tips, so logs show only the typed fields.
	 */
	@Override
	public String toString() {
		return "KdUnderstand [rc=" + rc + ", text=" + text + ", service=" + service + ", operation=" + operation
				+ ", device=" + device + ", semantic=" + semantic + ", answer=" + answer + ", history=" + history
				+ ", moreResults=" + moreResults + "]";
	}
}
