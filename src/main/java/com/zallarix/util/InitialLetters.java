/*
 * Two text helpers: toPinyin delegates to the PinyinFormatter instance set in the static block,
 * and getInitial returns an index letter for a string.
 */
package com.zallarix.util;

import java.util.regex.Pattern;

import com.zallarix.util.pinyin.PinyinFormatter;

public class InitialLetters {
    private static final Pattern letterPattern = Pattern.compile("^[A-Za-z]");
    private static PinyinFormatter pinyinConverter;

    public static String toPinyin(String sp) {
        return pinyinConverter.format(sp);
    }

    /**
     * After trimming, an ASCII first letter is returned upper-cased, so "  apple" gives "A"; null,
     * blank text or any other first character gives "#".
     */
    public static String getInitial(String text) {
        String ret = "#";
        if (text == null) {
            return ret;
        }
        if (text.trim().length() == 0) {
            return ret;
        }
        char c = text.trim().substring(0, 1).charAt(0);
        if (letterPattern.matcher("" + c).matches()) {
            return ("" + c).toUpperCase();
        }
        return ret;
    }

    static {
        pinyinConverter = PinyinFormatter.getInstance();
    }
}
