/*
 * Splits text into words with the IK segmenter, using the configuration from ConfigurationHelper,
 * and returns the trimmed lexeme texts in the order the segmenter yields them. One overload first
 * sets extra main-dictionary words on that configuration object. The set variant reuses the list
 * form.
 */
package com.dranero.semantic.segment;

import com.dranero.semantic.configuration.ConfigurationHelper;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.wltea.analyzer.cfg.Configuration;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * 文本分词处理的工具
 */
public class WordSegmentation {
	
	public static List<String> segmentToList(String text) {
		List<String> listWords = new ArrayList<String>();
		// Null or whitespace-only text returns an empty list without building a segmenter.
		if (text == null || "".equals(text.trim())) {
			return listWords;
		}
		Reader input;
		try {
			input = new StringReader(text);
			IKSegmenter ikSegmenter = new IKSegmenter(input, ConfigurationHelper.getInstance().getConfig());
			Lexeme lexeme = null;
			while ((lexeme = ikSegmenter.next()) != null) {
				// Any exception here is caught below, so the caller gets the words collected so
				// far, possibly none, rather than an error.
				listWords.add(lexeme.getLexemeText().trim());
			}
		} catch (Exception e) {
			System.err.println("【分词处理失败】");
		}
		return listWords;
	}
	
	/**
	 * 传入一个自定义字典进行分词
	 */
	public static List<String> segmentToList(String text,String[] nameWords) {
		List<String> listWords = new ArrayList<String>();
		if (text == null || "".equals(text.trim())) {
			return listWords;
		}
		Reader input;
		try {
			input = new StringReader(text);
			Configuration cfg = ConfigurationHelper.getInstance().getConfig();
			// The words are set on the configuration object the helper returns, before the
			// segmenter is built. A null nameWords makes Arrays.asList throw, which the catch
			// turns into an empty result.
			cfg.setMainDictionaryWords(Arrays.asList(nameWords));
			IKSegmenter ikSegmenter = new IKSegmenter(input, cfg);
			Lexeme lexeme = null;
			while ((lexeme = ikSegmenter.next()) != null) {
				listWords.add(lexeme.getLexemeText().trim());
			}
		} catch (Exception e) {
			System.err.println("【分词处理失败】");
		}
		return listWords;
	}
	
	public static Set<String> segmentToSet(String text) {
		List<String> listWords = segmentToList(text);
		// Duplicate words collapse, and the HashSet keeps no order, so "关闭 关闭" yields one element.
		Set<String> setWords = new HashSet<String>(listWords);
		return setWords;
	}
}
