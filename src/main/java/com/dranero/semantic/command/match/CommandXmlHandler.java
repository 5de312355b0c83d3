/*
 * SAX handler that turns voicecmd.xml into the three collections handed in by CommandMatcher. A
 * command element's type attribute decides where its data goes. Type 1 goes into the map under its
 * name, type 2 goes into the list of rule sets, and type 3 options go straight into the option
 * list. Options are collected into the current CommandWord and stored as clones when their closing
 * tags arrive.
 */
package com.dranero.semantic.command.match;

import com.dranero.semantic.command.beans.CommandOption;
import com.dranero.semantic.command.beans.CommandWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommandXmlHandler extends DefaultHandler{
	
	private Map<String,CommandWord> mapCommandWord;
	private List<CommandWord> listCommandWord;
	private List<CommandOption> listCommandOption;
	
	public CommandXmlHandler(Map<String,CommandWord> mapCommandWord,List<CommandWord> listCommandWord,List<CommandOption> listCommandOption) {
		this.mapCommandWord = mapCommandWord;
		this.listCommandWord = listCommandWord;
		this.listCommandOption = listCommandOption;
	}

	private String currentTagName;
	
	private CommandWord commandWord;
	
	private CommandOption commandOption;
	
	private String name;
	
	/**
	 * Type of the most recent command element; its options are routed using it until the next
	 * command starts.
	 */
	private int type;

	/**
	 * Buffers option text because a parser may deliver one text node across several characters()
	 * calls.
	 */
	private StringBuilder optionText;

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(currentTagName != null){
			if("option".equals(currentTagName)){
				// commandOption is cleared at each option end, so whitespace between elements is
				// ignored.
				if(commandOption != null){
					if(optionText == null){
						optionText = new StringBuilder();
					}
					optionText.append(ch,start,length);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if("command".equals(qName)){
			switch(type){
			case 1:
				if(name != null){
					if(commandWord!=null){
						mapCommandWord.put(name, commandWord.clone());
					}
				}
				break;
			case 2:
				if(commandWord != null){
					listCommandWord.add(commandWord.clone());
				}
				break;
			default:
				break;
			}
		}
		else if("option".equals(qName)){
			// An option with no text content is dropped.
			if(commandOption != null && optionText != null){
				commandOption.setText(optionText.toString());
				switch(type){
				case 1:
				case 2:
					if(commandWord !=null){
						commandWord.getOptions().add(commandOption.clone());
					}
					break;
				case 3:
					listCommandOption.add(commandOption.clone());
					break;
				default:
					break;
				}
			}
			commandOption = null;
			optionText = null;
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if("command".equals(qName)){
			// A missing or non-numeric type attribute throws NumberFormatException, which ends the
			// whole parse.
			type = Integer.parseInt(attributes.getValue("type"));
			switch(type){
			case 1:
				name = attributes.getValue("name");
				// 类型1同样需要创建CommandWord，继续执行case 2
			case 2:
				commandWord = new CommandWord();
				commandWord.setService(Integer.parseInt(attributes.getValue("service")));
				commandWord.setOptions(new ArrayList<>());
				break;
			default:
				break;
			}
		}
		else if("option".equals(qName)){
			commandOption = new CommandOption();
			commandOption.setOption(attributes.getValue("name"));
			commandOption.setTarget(attributes.getValue("target"));
		}
		currentTagName = qName;
	}
}
