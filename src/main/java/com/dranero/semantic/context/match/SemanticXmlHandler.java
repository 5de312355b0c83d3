/*
 * SAX handler that fills the caller's map with one list of regex words per service element.
 * startElement opens a new list for a service, or a new word with its parsed id. characters
 * accumulates the word's text. endElement stores a copy of each word that has a valid id, and at
 * the service's end puts the list under its name, replacing any earlier list of that name.
 */
package com.dranero.semantic.context.match;

import com.dranero.semantic.context.beans.SemanticWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SemanticXmlHandler extends DefaultHandler {
	
	
	
	private Map<String,List<SemanticWord>> mapSemanticWord;
	
	private List<SemanticWord> listSemanticWord;
	
	private SemanticWord semanticWord;
	
	private StringBuilder wordText = new StringBuilder();
	
	private String currentTagName;
	
	private String service;
	
	
	public SemanticXmlHandler(Map<String,List<SemanticWord>> mapSemanticWord){
		this.mapSemanticWord = mapSemanticWord;
	}
	

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// One text node may arrive in several chunks, so they are appended to the buffer that is
		// reset at each word start. Text outside a word is skipped because semanticWord is null
		// there.
		if(currentTagName!=null && "word".equals(currentTagName)){
			if(semanticWord!=null){
				wordText.append(ch,start,length);
				semanticWord.setText(wordText.toString());
			}
		}
	}
	
	
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if("service".equals(qName)){
			if(listSemanticWord!=null){
				mapSemanticWord.put(service, listSemanticWord);
			}
			service = null;
		}
		else if("word".equals(qName)){
			if(service!=null && listSemanticWord!=null){
				// Words outside a service, or whose id was missing or not a number, are dropped
				// here.
				if(semanticWord!=null && semanticWord.getId()!=SemanticWord.ID_NOT_FOUND){
					listSemanticWord.add(semanticWord.clone());
				}
			}
			semanticWord = null;
		}
	}




	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		if("service".equals(qName)){
			service = attributes.getValue("name");
			listSemanticWord = new ArrayList<SemanticWord>();
		}
		else if("word".equals(qName)){
			semanticWord = new SemanticWord();
			wordText.setLength(0);
			try{
				semanticWord.setId(Integer.parseInt(attributes.getValue("id")));
			}catch(Exception e){
				semanticWord.setId(SemanticWord.ID_NOT_FOUND);
			}
		}
		currentTagName = qName;
	}

	

}
