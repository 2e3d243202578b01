/*
 * Converts Chinese text to toneless lower-case pinyin and derives from it the index letter a name
 * is filed under. getSortLetter is built on getPingYin, so both share the same choice of reading
 * and the same handling of characters that are not Chinese.
 */
package com.normevia.contact;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into its pinyin (lower case, no tones) for sorting and indexing names.
 */
public class PinyinUtils {

	/**
	 * Each Chinese character becomes its first pinyin reading, e.g. "上海" gives "shanghai"; any
	 * other character is kept as it is. null gives "".
	 */
	public static String getPingYin(String inputString) {
		if (inputString == null)
			return "";
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		// Trimming first means leading spaces never become the first character, so " 张" still
		// files under a letter rather than under #.
		for (char c : inputString.trim().toCharArray()) {
			String[] readings = null;
			// Only the range U+4E00 to U+9FA5 is looked up; every character outside it is appended
			// unchanged.
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
				try {
					readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// A null or empty reading array (the lookup failed or the format was refused) falls
			// back to the raw character, so every input character contributes something to the
			// output.
			if (readings != null && readings.length > 0) {
				output.append(readings[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}

	/**
	 * The index letter of a name: the upper-case first letter of its pinyin, or "#" when the name
	 * does not start with a letter or a Chinese character.
	 */
	public static String getSortLetter(String name) {
		String pinyin = getPingYin(name);
		if (pinyin.length() > 0) {
			// Digits and symbols fail the A-Z test. For example, "1号" gives the pinyin "1hao", its
			// first letter is "1", and the result is "#".
			String first = pinyin.substring(0, 1).toUpperCase();
			if (first.matches("[A-Z]"))
				return first;
		}
		return "#";
	}
}
