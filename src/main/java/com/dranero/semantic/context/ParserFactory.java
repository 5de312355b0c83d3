/*
 * Merges the previous understanding with the current text and lets a service-specific parser
 * refine it. Only the "weather" service has a parser; otherwise, or when the parser leaves rc at
 * 4, the current result is returned unchanged.
 */
package com.dranero.semantic.context;

import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.context.paser.ContextParserWeather;

public class ParserFactory {
	
	public static KdUnderstand parseContext(KdUnderstand lastStand,KdUnderstand currentStand){
		// Takes every field from lastStand except the text, which comes from currentStand; the
		// earlier text goes into history. lastStand must be non-null.
		KdUnderstand result = new KdUnderstand();
		// Rc 4 marks a result that no parser has handled yet.
		result.setRc(4);
		result.setAnswer(lastStand.getAnswer());
		result.setData(lastStand.getData());
		result.setError(lastStand.getError());
		result.setHistory(lastStand.getText());
		result.setMoreResults(lastStand.getMoreResults());
		result.setOperation(lastStand.getOperation());
		result.setSemantic(lastStand.getSemantic());
		result.setService(lastStand.getService());
		result.setText(currentStand.getText());
		result.setTips(lastStand.getTips());
		result.setWebPage(lastStand.getWebPage());
		
		ContextParser contextParser = null;
		if("weather".equals(result.getService())){
			contextParser = new ContextParserWeather();
		}
		if(contextParser == null){
			result = currentStand;
		}
		else{
			result = contextParser.parse(result);
		}
		
		// 解析后仍为4表示上下文未能处理，使用当前结果
		if(result.getRc() == 4){
			result = currentStand;
		}
		return result;
	}
}
