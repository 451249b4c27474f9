/*
 * Turns Chinese text into its full pinyin with tones dropped, using pinyin4j; if the library
 * rejects the output format, the original text is returned unchanged.
 */
package com.lc.randian.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin4jUtil {

    /**
     * The full pinyin without tones; other characters stay as they are.
     */
    public static String converterToSpell(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            // The empty separator joins syllables directly, and the final true keeps characters
            // that have no pinyin in the output.
            return PinyinHelper.toHanYuPinyinString(text, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return text;
        }
    }
}
