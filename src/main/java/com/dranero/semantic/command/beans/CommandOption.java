/*
 * Holds one option from voicecmd.xml as three strings.
 */
package com.dranero.semantic.command.beans;

/**
 * voicecmd.xml 中的一个选项（option）：option 为 name 属性，target 为 target 属性，
 * text 为以 # 分隔的正则表达式
 */
public class CommandOption {
	private String option;
	private String target;
	/**
	 * One string can hold several patterns, e.g. "open(.*)#start(.*)" holds two, so it must be
	 * split on "#" before each part is compiled.
	 */
	private String text;

	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Because all three fields are immutable strings, the copy shares nothing changeable with the
	 * original.
	 */
	@Override
	public CommandOption clone() {
		CommandOption commandOption = new CommandOption();
		commandOption.setOption(option);
		commandOption.setTarget(target);
		commandOption.setText(text);
		return commandOption;
	}
}
