package com.zallarix.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (lower case, no tones), through pinyin4j; other characters
 * stay as they are. Used to sort and index names by their initial letter.
 */
public class PinyinFormatter {

    /**
     * One shared format, set in the constructor and never changed afterwards.
     */
    private static final PinyinFormatter instance = new PinyinFormatter();
    private final HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();

    private PinyinFormatter() {
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinFormatter getInstance() {
        return instance;
    }

    public String format(String text) {
        if (text == null) {
            // Null gives an empty string, not null.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // The result stays null for a character pinyin4j does not know, such as a Latin letter
            // or a digit, which is then kept as it is.
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, outputFormat);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // the format is fixed above and valid
            }
            // A character with several readings gets its first one. Each char is spelled alone,
            // and no spaces are put between syllables.
            sb.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
