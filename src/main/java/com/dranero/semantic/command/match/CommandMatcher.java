/*
 * Loads voice command rules from voicecmd.xml once into static collections and matches utterance
 * text against them. Each match tries three tiers in order: the rule set keyed by the caller's
 * context, then the system rule sets in file order, then remote-device options whose patterns are
 * filled in with device names. The first regex that matches the whole text (ignoring case) fills
 * in the shared SHVoiceCommand and stops the search. If no tier matches, the command keeps rc 1
 * and the not-found service type.
 */
package com.dranero.semantic.command.match;

import com.dranero.semantic.beans.us.SHVoiceCommand;
import com.dranero.semantic.command.beans.CommandOption;
import com.dranero.semantic.command.beans.CommandWord;
import com.dranero.semantic.configuration.ConfigurationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CommandMatcher {
	
	/**
	 * Published only after init() has filled the collections, so any thread that sees a non-null
	 * instance also sees loaded rules.
	 */
	private static volatile CommandMatcher instance;
	
	/**
	 * Context-specific rule sets keyed by the command name, filled from type 1 command elements.
	 */
	private static Map<String,CommandWord> mapCommandWord;
	
	/**
	 * System-level rule sets from type 2 command elements, tried in the order they appear in the
	 * file.
	 */
	private static List<CommandWord> listCommandWord;
	
	/**
	 * Remote-device options from type 3 elements; their patterns use @ as the place of a device
	 * name.
	 */
	private static List<CommandOption> listCommandOption;
	
	/**
	 * 获取CommandMatcher的唯一实例。
	 * @return CommandMatcher类的唯一实例
	 */
	public static CommandMatcher getInstance(){
		if(instance == null){
			synchronized (CommandMatcher.class) {
				if(instance == null){
					CommandMatcher created = new CommandMatcher();
					// Runs before the instance is assigned, so the rules are loaded exactly once
					// under the lock.
					init();
					instance = created;
				}
			}
		}
		return instance;
	}
	
	/**
	 * 初始化Map或者List对象。
	 */
	public static void init(){
		// Fresh collections are created before parsing, so a call to init() replaces earlier rules
		// rather than adding to them.
		mapCommandWord = new HashMap<>();
		listCommandWord = new ArrayList<>();
		listCommandOption = new ArrayList<>();
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			CommandXmlHandler cxh = new CommandXmlHandler(mapCommandWord,listCommandWord,listCommandOption);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(cxh);
			// Any failure here, including a null stream when no Configuration has been set, is
			// only reported; rules already added stay, and the rest are missing, so later matches
			// may simply return rc 1.
			xmlReader.parse(new InputSource(ConfigurationHelper.getInstance().getVoiceCmdStream()));
		}
		catch(Exception e){
			System.err.println("【voicecmd.xml解析失败】"+e.getMessage());
		}
	}
	
	/**
	 * 根据输入参数，对文本进行匹配，并返回匹配结果。
	 * 此函数不会抛出异常。所有匹配异常，返回一个SHVoiceCommand对象，状态为Rc=1.
	 * @param context 上下文语义
	 * @param text 需要进行匹配的文本
	 * @param nameWords 无线设备的昵称
	 * @param nameServices 无线设备的类型，与nameWord一一对应。
	 * @return 指令匹配结果对象{@link com.dranero.semantic.beans.us.SHVoiceCommand}
	 */
	public SHVoiceCommand match(String context , String text , String[] nameWords , Integer[] nameServices){
		// Starts from a failure result; the match helpers overwrite rc, service type, option and
		// target only on success.
		SHVoiceCommand voiceCommand = new SHVoiceCommand();
		voiceCommand.setRc(1);
		voiceCommand.setServiceType(SHVoiceCommand.SERVICE_TYPE_NOT_FOUND);
		voiceCommand.setOption(null);
		voiceCommand.setText(text);
		
		boolean isMatched = matchContext(context,voiceCommand);
		if(!isMatched){//如果上下文未匹配，则直接进行系统匹配处理
			isMatched = matchSystem(voiceCommand);
		}
		if(!isMatched){
			// Its return value is not needed because voiceCommand is already updated in place on
			// success.
			matchRemote(voiceCommand,nameWords,nameServices);
		}
		return voiceCommand;
	}
	
	/**
	 * 根据CmmandWord对象和语音文本，生成针对该服务的指令匹配结果。
	 * @param voiceCommand 语音文本
	 * @param commandWord 服务对应的CommandWord对象
	 * @return 是否匹配成功
	 * true:成功
	 * false:失败
	 */
	private boolean match(SHVoiceCommand voiceCommand , CommandWord commandWord){
		if(commandWord != null){
			if(commandWord.getOptions() != null){
				List<CommandOption> options = commandWord.getOptions();
				for(int i = 0 ; i < options.size() ; i ++ ){
					CommandOption commandOption = options.get(i);
					String[] indexs = null;
					// A target starting with # lists group numbers, one per #-separated regex; for
					// example target "#1#2" gives ["1","2"], and regex j takes its target from
					// group indexs[j].
					if(commandOption.getTarget().startsWith("#")){
						indexs = commandOption.getTarget().substring(1).split("#");
					}
					String[] regexs = commandOption.getText().split("#");
					// Options whose group list and regex list differ in length are skipped
					// entirely.
					if(indexs != null && indexs.length != regexs.length){
						continue;
					}
					for(int j = 0 ; j < regexs.length ; j ++ ){
						Pattern pattern = Pattern.compile(regexs[j],Pattern.CASE_INSENSITIVE);
						Matcher matcher = pattern.matcher(voiceCommand.getText());
						// matches() requires the whole text to match, not just a part of it.
						if(matcher.matches()){
							voiceCommand.setRc(0);
							voiceCommand.setServiceType(commandWord.getService());
							voiceCommand.setOption(commandOption.getOption());
							if(indexs != null){
								try{
									// A group number that is not an integer or does not exist in
									// the pattern makes the target null, but the match still
									// counts.
									voiceCommand.setTarget(matcher.group(Integer.parseInt(indexs[j])));
								}
								catch(Exception e){
									voiceCommand.setTarget(null);
								}
							}
							else{
								// Without a leading #, the target attribute is used as a literal
								// value.
								voiceCommand.setTarget(commandOption.getTarget());
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 匹配上下文。
	 * 使用context指定的上下文，尝试匹配voiceCommand中的语音文本。
	 * @param context 上下文环境
	 * @param voiceCommand 待匹配的语音对象
	 * @return 是否匹配成功
	 * true:成功
	 * false:失败
	 */
	private boolean matchContext(String context,SHVoiceCommand voiceCommand){
		if(context!=null){
			// A null or unknown context falls through to system matching.
			if(mapCommandWord.containsKey(context)){
				CommandWord cw = mapCommandWord.get(context);
				return match(voiceCommand,cw);
			}
		}
		return false;
	}
	
	/**
	 * 匹配系统级别的指令。
	 * 使用voiceCommand中的语音文本，匹配系统所能处理的语音指令。
	 * @param voiceCommand 待匹配的语音对象
	 * @return 是否匹配成功
	 * true：成功
	 * false：失败
	 */
	private boolean matchSystem(SHVoiceCommand voiceCommand){
		boolean isMatched = false;
		for(int i = 0 ; i < listCommandWord.size() ; i ++ ){
			CommandWord cw = listCommandWord.get(i);
			isMatched = match(voiceCommand,cw);
			if(isMatched){
				break;
			}
		}
		return isMatched;
	}
	
	/**
	 * 匹配远程设备级别的指令。
	 * 使用voiceCommand中的语音文本，匹配远程设备可以处理的语音指令。
	 * @param voiceCommand 待匹配的语音对象
	 * @param nameWords 远程设备的名称
	 * @param nameServices 远程设备的类型
	 * @return 是否匹配成功
	 * true:成功
	 * false:失败
	 */
	private boolean matchRemote(SHVoiceCommand voiceCommand , String[] nameWords , Integer[] nameServices){
		// Device names and service types are paired by index, so mismatched or null arrays skip
		// remote matching.
		if(nameWords != null && nameServices != null
				&& nameWords.length == nameServices.length){
			for(int k = 0 ; k < listCommandOption.size() ; k ++ ){
				CommandOption commandOption = listCommandOption.get(k);
				
				String[] indexs = null;
				if(commandOption.getTarget().startsWith("#")){
					indexs = commandOption.getTarget().substring(1).split("#");
				}
				String[] regexs = commandOption.getText().split("#");
				if(indexs != null && indexs.length != regexs.length){
					continue;
				}
				
				for(int i = 0 ; i < nameWords.length ; i ++ ){
					for(int j = 0 ; j < regexs.length ; j ++ ){
						// Pattern.quote makes the device name match literally, and
						// quoteReplacement keeps the backslashes of that quoted form from being
						// read as replacement syntax. For example, with name "灯" the pattern "打开@"
						// becomes "打开\Q灯\E".
						Pattern pattern = Pattern.compile(regexs[j].replaceAll("@", Matcher.quoteReplacement(Pattern.quote(nameWords[i]))),Pattern.CASE_INSENSITIVE);
						Matcher matcher = pattern.matcher(voiceCommand.getText());
						if(matcher.matches()){
							voiceCommand.setRc(0);
							// The service type comes from the matched device, not from the option.
							voiceCommand.setServiceType(nameServices[i]);
							voiceCommand.setOption(commandOption.getOption());
							if(indexs != null){
								try{
									voiceCommand.setTarget(matcher.group(Integer.parseInt(indexs[j])));
								}
								catch(Exception e){
									voiceCommand.setTarget(null);
								}
							}
							else{
								voiceCommand.setTarget(commandOption.getTarget());
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
