/*
 * Limits input by a weighted length in which each CJK ideograph counts twice and every other
 * character once. When an edit would exceed the limit, it keeps the longest prefix of the inserted
 * text that still fits, or inserts nothing if the field is already full.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLengthFilter implements InputFilter {


    /**
     * Matches a single character in the basic CJK Unified Ideographs range.
     */
    private static Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
    private int mMaxLength;

    public TextLengthFilter(int aMaxLength) {
        mMaxLength = aMaxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Weighted length of the current text: its character count plus one extra per ideograph.
        int destLength = dest.toString().length() + countChineseChars(dest.toString());
        CharSequence lReturnValue = source;//记录最终返回结果
        // Within the limit, the source is returned unchanged and the insertion proceeds as typed.
        if ((source.toString().length() + countChineseChars(source.toString()) + destLength) > mMaxLength) {
            if (destLength < mMaxLength) {//剩余可输入的文本
                int showLength = 0, restLength = 0;
                // Grows the kept prefix one character at a time. For example, with a limit of 50,
                // dest at 48 and source "ab中": 1 char weighs 1 (49), 2 chars weigh 2 (50), and the
                // loop stops, keeping "ab". With dest at 49 and source "中a", the first char weighs
                // 2 (51), so showLength drops back to 0 and nothing is inserted.
                do {
                    showLength++;
                    restLength = showLength + countChineseChars(source.subSequence(0, showLength).toString());
                    if (destLength + restLength > mMaxLength) {
                        showLength--;
                    }

                } while (destLength + restLength < mMaxLength);
                lReturnValue = showLength == 0 ? "" : source.subSequence(0, showLength).toString();
            } else {
                lReturnValue = "";
            }
        }
        return lReturnValue;
    }

    /**
     * Counts matches of the ideograph pattern, one per character in that range.
     */
    public static int countChineseChars(String oriStr) {
        int sum = 0;
        Matcher m = p.matcher(oriStr);
        while (m.find()) {
            sum += 1;
        }
        return sum;
    }

}
