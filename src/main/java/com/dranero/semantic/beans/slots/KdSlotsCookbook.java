/*
 * Has no fields; toString always returns the same empty form.
 */
package com.dranero.semantic.beans.slots;

/**
 * 客达菜谱内容（应用不读取其中的字段）
 */
public class KdSlotsCookbook {
	@Override
	public String toString() {
		return "KdSlotsCookbook []";
	}
}
