/*
 * Logs an unrecognised request by putting its service, device, previous sentence and current
 * sentence into a map and printing that map as JSON.
 */
package com.dranero.semantic;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class UnknownHandler {

    public static void save(String service, String device, String lastSentence, String currentSentence) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("service", service);
        map.put("device", device);
        map.put("lastSentence", lastSentence);
        map.put("currentSentence", currentSentence);
        System.out.println("【无法识别的语义】" + JSON.toJSONString(map));
    }
}
