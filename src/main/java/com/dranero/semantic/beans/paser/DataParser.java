/*
 * Converts understanding JSON into a KdUnderstand with fastjson, then gives the semantic slots a
 * concrete type based on the service name. parseUnderstand picks a slots class by comparing
 * service strings, and parseSemantic converts the generic slots by rendering them with toString
 * and parsing that text again into the chosen class. For weather, schedule, tv, tvControl,
 * smartHome, video, flight and train, a DataParser formatter then post-processes the semantic. The
 * method finally recurses into moreResults, so each alternative result is converted by its own
 * service in the same way. Services outside the chain keep their generic slots.
 */
package com.dranero.semantic.beans.paser;

import com.alibaba.fastjson.JSON;
import com.dranero.semantic.beans.keda.KdSemantic;
import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.beans.paser.data.DataParserFlight;
import com.dranero.semantic.beans.paser.data.DataParserSchedule;
import com.dranero.semantic.beans.paser.data.DataParserTV;
import com.dranero.semantic.beans.paser.data.DataParserTVControl;
import com.dranero.semantic.beans.paser.data.DataParserTrain;
import com.dranero.semantic.beans.paser.data.DataParserVideo;
import com.dranero.semantic.beans.paser.data.DataParserWeather;
import com.dranero.semantic.beans.paser.data.DataPaserSmartTV;
import com.dranero.semantic.beans.slots.KdSlotsApp;
import com.dranero.semantic.beans.slots.KdSlotsCookbook;
import com.dranero.semantic.beans.slots.KdSlotsFlight;
import com.dranero.semantic.beans.slots.KdSlotsMap;
import com.dranero.semantic.beans.slots.KdSlotsMessage;
import com.dranero.semantic.beans.slots.KdSlotsMusic;
import com.dranero.semantic.beans.slots.KdSlotsRestaurant;
import com.dranero.semantic.beans.slots.KdSlotsSchedule;
import com.dranero.semantic.beans.slots.KdSlotsSmartTV;
import com.dranero.semantic.beans.slots.KdSlotsTV;
import com.dranero.semantic.beans.slots.KdSlotsTVControl;
import com.dranero.semantic.beans.slots.KdSlotsTelephone;
import com.dranero.semantic.beans.slots.KdSlotsTrain;
import com.dranero.semantic.beans.slots.KdSlotsVideo;
import com.dranero.semantic.beans.slots.KdSlotsWeather;

import java.util.List;

public class DataParser {

    public static KdUnderstand parse(String understandText) {
        // For a JSON object, fastjson fills the Object-typed slots field with a JSONObject, whose
        // toString is JSON text that parseSemantic can parse again.
        KdUnderstand understand = JSON.parseObject(understandText, KdUnderstand.class);
        parseUnderstand(understand);
        return understand;
    }

    /**
     * 按服务类型解析slots，并递归处理moreResults
     *
     * @param understand 待解析的理解结果
     */
    public static void parseUnderstand(KdUnderstand understand) {
        // Each formatter call comes after parseSemantic, so the formatter receives slots already
        // converted to the service's class.
        if ("weather".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsWeather.class);
            DataParserWeather.formatSemantic(understand.getSemantic());
        } else if ("cookbook".equals(understand.getService())) {
            // cookbook, music, telephone, message, app, map and restaurant only have their slots
            // converted and get no formatter step.
            parseSemantic(understand.getSemantic(), KdSlotsCookbook.class);
        } else if ("schedule".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsSchedule.class);
            DataParserSchedule.formatSemantic(understand.getSemantic());
        } else if ("tv".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsTV.class);
            DataParserTV.formatSemantic(understand.getSemantic());
        } else if ("tvControl".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsTVControl.class);
            DataParserTVControl.formatSemantic(understand.getSemantic());
        } else if ("tv_smartHome".equals(understand.getService()) || "smartHome".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsSmartTV.class);
            DataPaserSmartTV.formatSemantic(understand.getSemantic());
        } else if ("video".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsVideo.class);
            DataParserVideo.formatSemantic(understand.getSemantic());
        } else if ("music".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsMusic.class);
        } else if ("telephone".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsTelephone.class);
        } else if ("message".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsMessage.class);
        } else if ("app".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsApp.class);
        } else if ("map".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsMap.class);
        } else if ("flight".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsFlight.class);
            DataParserFlight.formatSemantic(understand.getSemantic());
        } else if ("train".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsTrain.class);
            DataParserTrain.formatSemantic(understand.getSemantic());
        } else if ("restaurant".equals(understand.getService())) {
            parseSemantic(understand.getSemantic(), KdSlotsRestaurant.class);
        }

        // Nested results are dispatched on their own service, not the parent's, and any
        // moreResults inside them are handled by the same recursion.
        List<KdUnderstand> moreUnderstands = understand.getMoreResults();
        if (moreUnderstands != null) {
            for (int i = 0; i < moreUnderstands.size(); i++) {
                parseUnderstand(moreUnderstands.get(i));
            }
        }
    }

    /**
     * A null semantic or null slots is left untouched, so a result without slots passes through
     * with no error.
     */
    private static <T> void parseSemantic(KdSemantic semantic, Class<T> slotsClass) {
        if (semantic != null && semantic.getSlots() != null) {
            // This round trip works only when the slots' toString yields valid JSON; the returned
            // bean replaces the generic value in place.
            semantic.setSlots(JSON.parseObject(semantic.getSlots().toString(), slotsClass));
        }
    }
}
