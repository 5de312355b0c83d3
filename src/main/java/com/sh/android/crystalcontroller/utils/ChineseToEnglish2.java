/*
 * Turns Chinese text into lowercase pinyin without tones, using pinyin4j and working one character
 * at a time.
 */
package com.sh.android.crystalcontroller.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）
 */
public class ChineseToEnglish2 {

	/**
	 * 全拼：每个汉字取第一个读音，小写、不带声调（如 "张三" -> "zhangsan"），其他字符原样保留；null 返回 null。
	 */
	public static String getFullSpell(String chinese) {
		if (chinese == null) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as "v", so 女 gives "nv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : chinese.toCharArray()) {
			String[] spells = null;
			try {
				// Gives null for a character that is not Chinese, and several readings for a
				// character with more than one; only the first reading is used.
				spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (spells != null && spells.length > 0) {
				sb.append(spells[0]);
			} else {
				// When no reading was found (or the format was rejected), the character is kept
				// unchanged, so "a张" gives "azhang".
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
