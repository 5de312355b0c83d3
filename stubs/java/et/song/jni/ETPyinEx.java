package et.song.jni;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Stand-in for the ET library's second pinyin converter (et.song.jni.ETPyinEx), used when ETPyin
 * can't read the text: each Chinese character becomes its first pinyin syllable (pinyin4j), lower
 * case, without the tone digit or the colon of ü; other characters pass through.
 */
public class ETPyinEx {

	public static String Pyin(String input) {
		if (input == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] syllables = PinyinHelper.toHanyuPinyinStringArray(c);
			if (syllables == null || syllables.length == 0) {
				out.append(c);
			} else {
				out.append(syllables[0].replaceAll("[^a-z]", ""));
			}
		}
		return out.toString();
	}
}
