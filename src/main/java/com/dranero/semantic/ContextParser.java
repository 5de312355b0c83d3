/*
 * Static entry point that passes the previous and current understanding results to
 * ParserFactory.parseContext and returns its result.
 */
package com.dranero.semantic;

import com.dranero.semantic.beans.keda.KdUnderstand;
import com.dranero.semantic.context.ParserFactory;

public class ContextParser {

    public static KdUnderstand parse(KdUnderstand lastUnderstand, KdUnderstand currentUnderstand) {
        return ParserFactory.parseContext(lastUnderstand, currentUnderstand);
    }

}
