/*
 * Carries question and answer text, a count of answer sub-parts, the current sub-part index and an
 * audio-output flag.
 */
package com.sh.android.macgicrubik.unity3d;

public class UnityToast {

	public String Question;
	public String Answer;
	public int AnswerSubLength;
	public int CurrentAnswerSubIndex;
	public boolean IsAudioOutput;
	
	public UnityToast(){
		
	}
	
	/**
	 * Treats the answer as a single part: length 1, index 0, and no audio output.
	 */
	public UnityToast(String question,String answer){
		this(question,answer,1,0,false);
	}
	
	public UnityToast(String question,String answer,int answerSubLength,int currentAnswerSubIndex,boolean isAudioOutput){
		this.Question = question;
		this.Answer = answer;
		AnswerSubLength = answerSubLength;
		CurrentAnswerSubIndex = currentAnswerSubIndex;
		IsAudioOutput = isAudioOutput;
	}
}
