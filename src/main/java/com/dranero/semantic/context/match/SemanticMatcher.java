/*
 * Loads regex entries grouped by service name from the semantic XML stream once, then finds which
 * entry of a service matches a user's text. getInstance runs init under double-checked locking, so
 * the static map and city list are filled before the instance is published. match then reads them,
 * substitutes the city list into each regex and reports the first whole-text match.
 */
package com.dranero.semantic.context.match;

import com.dranero.semantic.VoiceText;
import com.dranero.semantic.configuration.ConfigurationHelper;
import com.dranero.semantic.context.beans.SemanticMatchResult;
import com.dranero.semantic.context.beans.SemanticWord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SemanticMatcher {
	
	private static final String TAG_CITY = "#city#";
	
	/**
	 * Volatile so that a thread seeing a non-null instance at the unlocked check also sees what
	 * init stored.
	 */
	private static volatile SemanticMatcher instance;
	
	private static Map<String,List<SemanticWord>> mapSemanticWord;
	
	private static String cityList;
	
	
	public static SemanticMatcher getInstance(){
		if(instance==null){
			synchronized(SemanticMatcher.class){
				if(instance==null){
					init();
					instance = new SemanticMatcher();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * A parse failure is only printed, and the instance is still created. cityList then stays
	 * null, and match finds only the entries stored before the failure, possibly none.
	 */
	private static void init(){
		mapSemanticWord = new HashMap<String, List<SemanticWord>>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SemanticXmlHandler sxh = new SemanticXmlHandler(mapSemanticWord);
		try {
			/* no external entities while reading semantic.xml */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(sxh);
			xmlReader.parse(new InputSource(ConfigurationHelper.getInstance().getSemanticStream()));
			cityList = ConfigurationHelper.getInstance().getCityList();
		} catch (Exception e) {
			System.err.println("【semantic.xml解析失败】");
		}
	}
	
	
	public SemanticMatchResult match(String service, String text){
		String s = VoiceText.format(text);
		SemanticMatchResult smr = new SemanticMatchResult();
		smr.setId(SemanticWord.ID_NOT_FOUND);
		List<SemanticWord> listSemanticWord = mapSemanticWord.get(service);
		if(listSemanticWord==null){
			return smr;
		}
		// List order decides ties: the first entry whose pattern matches the whole text wins. The
		// default ID_NOT_FOUND result is returned for an unknown service or for no match.
		for(int i=0; i<listSemanticWord.size(); i++){
			SemanticWord sw = listSemanticWord.get(i);
			String regex = sw.getText();
			if(cityList!=null){
				regex = regex.replaceAll(TAG_CITY, cityList);
			}
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(s);
			if(matcher.matches()){
				smr.setId(sw.getId());
				// The substituted regex is returned so callers can recompile it and read its
				// capture groups.
				smr.setRegex(regex);
				break;
			}
		}
		return smr;
	}
	
	

}
