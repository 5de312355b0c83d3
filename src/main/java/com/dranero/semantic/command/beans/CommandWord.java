/*
 * Holds one command from voicecmd.xml: its service number and its option list.
 */
package com.dranero.semantic.command.beans;

import java.util.List;

/**
 * voicecmd.xml 中的一条指令（command）：服务号及其选项
 */
public class CommandWord {
	private int service;
	private List<CommandOption> options;

	public int getService() {
		return service;
	}
	public void setService(int service) {
		this.service = service;
	}
	public List<CommandOption> getOptions() {
		return options;
	}
	public void setOptions(List<CommandOption> options) {
		this.options = options;
	}

	/**
	 * 浅复制：副本与原对象共用同一个选项列表
	 */
	@Override
	public CommandWord clone() {
		// Adding or removing an option through either object is seen by both, while setService on
		// one leaves the other's number alone.
		CommandWord commandWord = new CommandWord();
		commandWord.setService(service);
		commandWord.setOptions(options);
		return commandWord;
	}
}
