/*
 * Holds the outcome of semantic processing for one utterance: the type says which of the two
 * payloads applies, an understanding result or a voice command. All three fields start as null and
 * are filled only through the setters.
 */
package com.dranero.semantic.beans.us;

import com.dranero.semantic.beans.keda.KdUnderstand;

public class SHSemanticResult {

	/**
	 * 语音识别结果类型。
	 * 可能的值：
	 * Understand:理解结果
	 * Command:指令
	 * Unknown:未知结果。
	 */
	public enum SemanticResultType{Understand,Command,Unknown}
	
	/**
	 * Null until set; a reader should check it before choosing between understand and
	 * voiceCommand.
	 */
	private SemanticResultType type;
	private KdUnderstand understand;
	private SHVoiceCommand voiceCommand;
	
	public SemanticResultType getType() {
		return type;
	}
	public void setType(SemanticResultType type) {
		this.type = type;
	}
	public KdUnderstand getUnderstand() {
		return understand;
	}
	public void setUnderstand(KdUnderstand understand) {
		this.understand = understand;
	}
	public SHVoiceCommand getVoiceCommand() {
		return voiceCommand;
	}
	public void setVoiceCommand(SHVoiceCommand voiceCommand) {
		this.voiceCommand = voiceCommand;
	}
	
	@Override
	public String toString() {
		return "SHSemanticResult [type = " + type + ", understand = "
				+ understand + ", voiceCommand = " + voiceCommand + "]";
	}
}
