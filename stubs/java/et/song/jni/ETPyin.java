package et.song.jni;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the ET library's pinyin converter (et.song.jni.ETPyin, native in the library): it
 * reads the text as GBK, as the library does, and spells each Chinese character in pinyin with
 * pinyin4j (words its dictionary knows read as words); other characters pass through. The mode
 * picks the form: 1 gives each syllable's first letter, any other mode the whole syllables, lower
 * case, without tones, with v for ü.
 */
public class ETPyin {

	public static String Pyin(String input, int mode) throws UnsupportedEncodingException {
		if (input == null) {
			return null;
		}
		String text = new String(input.getBytes("GBK"), "GBK");
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			if (mode != 1) {
				// whole syllables, reading words pinyin4j knows (e.g. 重庆) as words
				return PinyinHelper.toHanYuPinyinString(text, format, "", true);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] syllables = null;
			try {
				syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (syllables == null || syllables.length == 0) {
				out.append(c);
			} else if (mode == 1) {
				out.append(syllables[0].charAt(0));
			} else {
				out.append(syllables[0]);
			}
		}
		return out.toString();
	}
}
