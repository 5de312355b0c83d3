/*
 * Builds a KdUnderstand from raw JSON through DataParser, then lets a service-specific cooker
 * adjust results whose rc is 0. Only the app service gets a cooker, so every other service passes
 * through unchanged, and null or blank text yields a result constructed with code 4 without any
 * parsing.
 */
package com.dranero.semantic;

import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.paser.DataParser;
import com.dranero.semantic.understand.UnderstandCooker;
import com.dranero.semantic.understand.UnderstandCookerApp;

public class UnderstandParser {

    /**
     * 解析原始理解Json，先做服务解析：App
     *
     * @param understandText 理解结果Json
     * @return 解析后的理解结果；文本为空时返回错误码为4的结果
     */
    public static KdUnderstand parse(String understandText) {
        KdUnderstand understand = null;
        // The text is trimmed before the emptiness check, so whitespace-only input also takes the
        // code 4 branch.
        if (understandText != null && !"".equals(understandText.trim())) {
            understand = DataParser.parse(understandText);
            // 分服务烹饪
            if (understand.getRc() == 0) {
                UnderstandCooker cooker = null;
                if ("app".equals(understand.getService())) {
                    cooker = new UnderstandCookerApp();
                }
                // The cooker stays null for every service except app, and those results are
                // returned unchanged.
                if (cooker != null) {
                    cooker.cook(understand);
                }
            }
        } else {
            // 空文本：数据源格式错误
            understand = new KdUnderstand(4);
        }
        return understand;
    }
}
