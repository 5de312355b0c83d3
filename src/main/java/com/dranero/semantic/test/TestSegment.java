/*
 * Console check of custom main-dictionary words. It segments two texts with one DefaultConfig
 * instance, setting different words before each, and prints the '|'-joined lexemes after each run.
 */
package com.dranero.semantic.test;

import java.io.StringReader;
import java.util.Arrays;

import org.wltea.analyzer.cfg.Configuration;
import org.wltea.analyzer.cfg.DefaultConfig;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

public class TestSegment {

	public static void main(String[] args) {
		try {
			String text = "取消";
			String result = "";
			Configuration cfg = DefaultConfig.getInstance(true);
			cfg.setMainDictionaryWords(Arrays.asList(new String[]{"小A"}));
			IKSegmenter ikSegmenter = new IKSegmenter(new StringReader(text), cfg);
				Lexeme lexeme = null;
				while ((lexeme = ikSegmenter.next()) != null) {
					// result is never reset, so the second print shows the first run's output
					// followed by the second's.
					result += lexeme.getLexemeText().trim() + "|";
				}
			System.out.println(result);
			
			text = "关闭小B";
			//结果会被修改
			cfg.setMainDictionaryWords(Arrays.asList(new String[]{"小B"}));
			IKSegmenter ikSegmenterB = new IKSegmenter(new StringReader(text), cfg);
				 lexeme = null;
				while ((lexeme = ikSegmenterB.next()) != null) {
					result += lexeme.getLexemeText().trim() + "|";
				}
			System.out.println(result);
			
		} catch (Exception e) {
			// Only the exception message is printed, with no stack trace.
			System.out.println(e.getMessage());
		}
	}

}
