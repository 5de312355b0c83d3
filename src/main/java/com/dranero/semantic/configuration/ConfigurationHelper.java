/*
 * Supplies the semantic engine's resource files from a Configuration held by a single shared
 * instance. setConfig must be called first; until then every accessor returns null.
 */
package com.dranero.semantic.configuration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.wltea.analyzer.cfg.Configuration;

public class ConfigurationHelper {
	
	private static final String PATH_SEMANTIC_XML = "semantic.xml";
	private static final String PATH_VOICECMD_XML = "voicecmd.xml";
	private static final String PATH_CITY_LIST = "city.list";
	private static final String PATH_SOLRKEYWORD_XML = "solrkeyword.xml";
	
	private static ConfigurationHelper configHelper;
	
	public static ConfigurationHelper getInstance(){
		if(configHelper == null){
			synchronized (ConfigurationHelper.class) {
				if(configHelper == null){
					configHelper = new ConfigurationHelper();
				}
			}
		}
		return configHelper;
	}
	
	private ConfigurationHelper(){
		
	}
	
	private Configuration config;

	public Configuration getConfig() {
		return config;
	}

	public void setConfig(Configuration config) {
		this.config = config;
	}
	
	public InputStream getSemanticStream(){
		return config == null?null:config.getInputStream(PATH_SEMANTIC_XML);
	}
	
	public InputStream getVoiceCmdStream(){
		return config == null?null:config.getInputStream(PATH_VOICECMD_XML);
	}
	
	public InputStream getSolrKeywordStream(){
		return config == null?null:config.getInputStream(PATH_SOLRKEYWORD_XML);
	}
	
	/**
	 * Joins the trimmed non-empty lines of city.list with "|" and drops the trailing separator.
	 * For example, lines "北京", "", " 上海 " give "北京|上海". An empty file or any read failure gives
	 * null.
	 */
	public String getCityList(){
		if(config == null){
			return null;
		}
		else{
			try(BufferedReader br = new BufferedReader(new InputStreamReader(config.getInputStream(PATH_CITY_LIST)))){
				String result = "";
				while(true){
					String line = br.readLine();
					if(line == null){
						return "".equals(result)?null:result.substring(0, result.length() - 1);
					}
					if(line != null && !"".equals(line.trim())){
						result = new StringBuilder(result).append(line.trim()).append("|").toString();
					}
				}
			}
			catch(Exception e){
				return null;
			}
		}
	}
}
