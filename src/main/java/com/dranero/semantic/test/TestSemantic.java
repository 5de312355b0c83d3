/*
 * Console driver for SdkSemanticParser. It initializes the engine with the default IK
 * configuration, parses a sample service response into a data object, then passes it to
 * SdkSemanticParser.parse along with a second response string and parallel word and number arrays,
 * and prints the resulting slots.
 */
package com.dranero.semantic.test;

import com.dranero.semantic.SdkSemanticParser;
import com.dranero.semantic.beans.paser.DataParser;
import com.dranero.semantic.beans.us.SHSemanticResult;

import org.wltea.analyzer.cfg.DefaultConfig;

public class TestSemantic {
	public static void main(String[] args) {
		// Engine setup runs before any parse call in this driver.
		SdkSemanticParser.initSemanticEngine(DefaultConfig.getInstance());
		// Single-quoted JSON of a weather query response, with location and datetime slots and a
		// list of daily forecast entries, fed to DataParser.parse.
		String json = "{'webPage':{'header':'','url':'http://kcbj.openspeech.cn/service/iss?wuuid=YOUR_WUUID&ver=2.0&method=webPage&uuid=YOUR_UUIDquery'},'semantic':{'slots':{'location':{'cityAddr':'深圳','city':'深圳市','type':'LOC_BASIC'},'datetime':{'date':'CURRENT_DAY','type':'DT_BASIC'}}},'rc':0,'operation':'QUERY','service':'weather','data':{'result':[{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-01','lastUpdateTime':'2015-12-0213:39:30','dateLong':1448899200,'city':'深圳','wind':'无持续风向微风','windLevel':1,'weather':'多云','tempRange':'25℃~19℃','province':'广东'},{'airQuality':'优','sourceName':'知趣天气','date':'2015-12-02','lastUpdateTime':'2015-12-0213:39:30','dateLong':1448985600,'wind':'无持续风向微风','city':'深圳','humidity':'53%','windLevel':1,'weather':'多云','tempRange':'27℃~22℃','province':'广东'},{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-03','lastUpdateTime':'2015-12-0213:39:30','dateLong':1449072000,'city':'深圳','wind':'无持续风向微风','windLevel':1,'weather':'阵雨','tempRange':'21℃~17℃','province':'广东'},{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-04','lastUpdateTime':'2015-12-0213:39:30','dateLong':1449158400,'city':'深圳','wind':'东北风3-4级','windLevel':3,'weather':'阴','tempRange':'22℃~16℃','province':'广东'},{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-05','lastUpdateTime':'2015-12-0213:39:30','dateLong':1449244800,'city':'深圳','wind':'东风3-4级','windLevel':3,'weather':'阴','tempRange':'19℃~14℃','province':'广东'},{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-06','lastUpdateTime':'2015-12-0213:39:30','dateLong':1449331200,'city':'深圳','wind':'无持续风向微风','windLevel':1,'weather':'中雨','tempRange':'21℃~15℃','province':'广东'},{'airQuality':'未知','sourceName':'知趣天气','date':'2015-12-07','lastUpdateTime':'2015-12-0213:39:30','dateLong':1449417600,'city':'深圳','wind':'无持续风向微风','windLevel':1,'weather':'小雨','tempRange':'22℃~17℃','province':'广东'}]},'text':'今天天气怎么样'}";
		// The second response carries rc 4, the value UnderstandCookerApp sets for unsupported app
		// names. The two arrays each hold one entry, pairing the word with the number.
		SHSemanticResult semanticResult = SdkSemanticParser.parse(DataParser.parse(json), "{'text': '告诉我2016年5月7号呢？', 'rc': 4}", new String[]{"自定义"}, new Integer[]{-1000});
		// No null checks: a missing understand or semantic part ends the run with a
		// NullPointerException.
		System.out.println(semanticResult.getUnderstand().getSemantic().getSlots());
	}
}
