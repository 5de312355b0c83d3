/*
 * Holds one word entry; clone returns a new instance with the same id and text, and since text is
 * an immutable string the copy is fully independent.
 */
package com.dranero.semantic.context.beans;

/**
 * semantic.xml 中的一个词条（word）：数字 id 与正则表达式
 */
public class SemanticWord {

	/**
	 * 无 id（或 id 不是数字）时的值
	 */
	public static final int ID_NOT_FOUND = -1;

	private int id;
	private String text;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public SemanticWord clone() {
		SemanticWord semanticWord = new SemanticWord();
		semanticWord.setId(id);
		semanticWord.setText(text);
		return semanticWord;
	}
}
