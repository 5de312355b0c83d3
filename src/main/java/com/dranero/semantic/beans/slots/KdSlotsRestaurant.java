/*
 * Has no fields; toString always returns the same fixed text.
 */
package com.dranero.semantic.beans.slots;

/**
 * 客达餐馆内容（应用不读取其中的字段）
 */
public class KdSlotsRestaurant {
	@Override
	public String toString() {
		return "KdSlotsRestaurant []";
	}
}
