package org.wltea.analyzer.cfg;

import java.io.InputStream;
import java.util.List;

import org.wltea.analyzer.dic.Dictionary;

/**
 * Stand-in for the IK Analyzer fork's Configuration. The real com.janeluo:ikanalyzer:2012_u6 does
 * the segmenting; this interface takes the place of its Configuration so that a configuration only
 * has to say where the engine's files come from (getInputStream), as the app's own configuration
 * does (assets). IK's own methods have defaults giving DefaultConfig's values, so IK's Dictionary,
 * IKSegmenter and AnalyzeContext keep working through any implementation.
 */
public interface Configuration {

	/**
	 * Opens the named engine file (voicecmd.xml, semantic.xml, city.list); null when it is missing.
	 */
	InputStream getInputStream(String fileName);

	/**
	 * Adds the words to IK's main dictionary, so every segmenter made afterwards keeps each of them
	 * as one token. The dictionary is loaded first if no segmenter has loaded it yet.
	 */
	default void setMainDictionaryWords(List<String> words) {
		Dictionary.initial(this).addWords(words);
	}

	/**
	 * Smart (coarsest) segmentation; off unless setUseSmart(true) was called on this configuration.
	 */
	default boolean useSmart() {
		return DefaultConfig.isUseSmart(this);
	}

	default void setUseSmart(boolean useSmart) {
		DefaultConfig.setUseSmart(this, useSmart);
	}

	/**
	 * Class-path name of IK's main dictionary.
	 */
	default String getMainDictionary() {
		return DefaultConfig.PATH_DIC_MAIN;
	}

	/**
	 * Class-path name of IK's quantifier dictionary.
	 */
	default String getQuantifierDicionary() {
		return DefaultConfig.PATH_DIC_QUANTIFIER;
	}

	/**
	 * Class-path names of extra dictionaries, from "ext_dict" in IKAnalyzer.cfg.xml (none without it).
	 */
	default List<String> getExtDictionarys() {
		return DefaultConfig.getCfgList(DefaultConfig.EXT_DICT);
	}

	/**
	 * Class-path names of stop-word dictionaries, from "ext_stopwords" in IKAnalyzer.cfg.xml.
	 */
	default List<String> getExtStopWordDictionarys() {
		return DefaultConfig.getCfgList(DefaultConfig.EXT_STOP);
	}
}
