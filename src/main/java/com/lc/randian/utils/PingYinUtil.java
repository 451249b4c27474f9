package com.lc.randian.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PingYinUtil {

    /**
     * The first letter of each Chinese character's pinyin; other characters stay as they are.
     */
    public static String converterToFirstSpell(String text) {
        StringBuilder spell = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            spell.append(pinyin == null ? c : pinyin[0].charAt(0));
        }
        return spell.toString();
    }
}
