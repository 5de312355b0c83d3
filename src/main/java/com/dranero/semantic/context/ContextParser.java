/*
 * Contract for turning a context-merged understanding result into a final one.
 */
package com.dranero.semantic.context;

import com.dranero.semantic.beans.keda.KdUnderstand;

public interface ContextParser {
	
	KdUnderstand parse(KdUnderstand understand);
}
