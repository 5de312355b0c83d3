package org.wltea.analyzer.cfg;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Stand-in for the IK Analyzer fork's DefaultConfig (over the real com.janeluo:ikanalyzer:2012_u6):
 * the configuration read from the class path. getInputStream opens the named file from the class
 * path; getInstance(boolean) also chooses smart segmentation. getInstance() keeps the jar's
 * signature, which the jar's IKSegmenter(Reader, boolean) calls.
 */
public class DefaultConfig implements Configuration {

	static final String PATH_DIC_MAIN = "org/wltea/analyzer/dic/main2012.dic";
	static final String PATH_DIC_QUANTIFIER = "org/wltea/analyzer/dic/quantifier.dic";
	static final String FILE_NAME = "IKAnalyzer.cfg.xml";
	static final String EXT_DICT = "ext_dict";
	static final String EXT_STOP = "ext_stopwords";

	/**
	 * Smart mode of configurations that do not keep it themselves (e.g. the app's asset configuration).
	 */
	private static final Map<Configuration, Boolean> SMART_MODES = Collections
			.synchronizedMap(new WeakHashMap<Configuration, Boolean>());

	private boolean useSmart;

	public static Configuration getInstance() {
		return new DefaultConfig();
	}

	public static Configuration getInstance(boolean useSmart) {
		Configuration cfg = new DefaultConfig();
		cfg.setUseSmart(useSmart);
		return cfg;
	}

	private DefaultConfig() {
	}

	@Override
	public InputStream getInputStream(String fileName) {
		return DefaultConfig.class.getClassLoader().getResourceAsStream(fileName);
	}

	@Override
	public boolean useSmart() {
		return useSmart;
	}

	@Override
	public void setUseSmart(boolean useSmart) {
		this.useSmart = useSmart;
	}

	static boolean isUseSmart(Configuration cfg) {
		Boolean smart = SMART_MODES.get(cfg);
		return smart != null && smart;
	}

	static void setUseSmart(Configuration cfg, boolean useSmart) {
		SMART_MODES.put(cfg, useSmart);
	}

	/**
	 * The ';'-separated entry of IKAnalyzer.cfg.xml (a properties XML file at the class-path root)
	 * as a list; empty when the file or the entry is missing.
	 */
	static List<String> getCfgList(String key) {
		List<String> list = new ArrayList<String>(2);
		Properties props = new Properties();
		InputStream input = DefaultConfig.class.getClassLoader().getResourceAsStream(FILE_NAME);
		if (input != null) {
			try {
				props.loadFromXML(input);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
		String value = props.getProperty(key);
		if (value != null) {
			for (String name : value.split(";")) {
				if (!"".equals(name.trim())) {
					list.add(name.trim());
				}
			}
		}
		return list;
	}
}
