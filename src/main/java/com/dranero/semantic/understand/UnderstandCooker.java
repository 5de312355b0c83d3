/*
 * Contract for steps that adjust a parsed understanding in place.
 */
package com.dranero.semantic.understand;

import com.dranero.semantic.beans.keda.KdUnderstand;

public interface UnderstandCooker {
	void cook(KdUnderstand understand);
}
