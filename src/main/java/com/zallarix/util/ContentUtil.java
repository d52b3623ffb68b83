package com.zallarix.util;

import android.text.Html;

/**
 * Post contents as plain text, for summaries and shares: HTML tags (and images) are dropped,
 * entities decoded, runs of empty lines become one line break and the ends are trimmed.
 */
public class ContentUtil {

    @SuppressWarnings("deprecation")
    public static String formatContent(String content) {
        if (content == null) {
            return "";
        }
        // Images are removed before parsing, so they leave no placeholder characters in the text.
        // The tag match ignores case.
        String text = Html.fromHtml(content.replaceAll("(?i)<img[^>]*>", "")).toString();
        // The no-break space is turned into a space so that trim, which drops only characters up
        // to U+0020, removes it at the ends. Two or more line breaks, with only whitespace between
        // them, become one. "<p>a</p><p>b</p>" gives "a\nb".
        return text.replace('\u00a0', ' ').replaceAll("(\\s*\\n){2,}", "\n").trim();
    }
}
