package com.zallarix.lib.showlargeimage.decode;

import android.os.Build;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cache keys of images: a url reduced to its stable part, and the key of a decode of it at a size
 * (url_WIDTHxHEIGHT_FLAG, the shape the image decoder also builds by hand).
 */
public class ImageUtils {

    /**
     * The url without its query; with mode 1 also without a trailing "@..." size suffix.
     */
    public static String keepUrl(String url, int mode) {
        // Null in, null out.
        if (url == null) {
            return null;
        }
        // The query is cut first, so an "@" inside the query is never taken as a size suffix.
        int q = url.indexOf('?');
        if (q >= 0) {
            url = url.substring(0, q);
        }
        if (mode == 1) {
            int at = url.lastIndexOf('@');
            if (at > url.lastIndexOf('/')) {
                url = url.substring(0, at);
            }
        }
        return url;
    }

    public static String getPathForType(String path, int mode) {
        return keepUrl(path, mode);
    }

    public static String buildImageUrl(String url, boolean flag, int width, int height) {
        // ("u", true, 720, 1280) gives "u_720x1280_1".
        return url + "_" + width + "x" + height + "_" + (flag ? 1 : 0);
    }

    public static String buildImageUrl(String url, int width, int height) {
        return buildImageUrl(url, false, width, height);
    }

    /** The key of a decode that also records whether the image came from a link (href 1). */
    public static String buildImageUrl(String url, int width, int height, int href) {
        // ("u", 720, 1280, 1) gives "u_720x1280_0_h1"; flag is always 0 here.
        return buildImageUrl(url, false, width, height) + "_h" + href;
    }

    /** The key of a decode of one picture type (header, dynamic, session ...). */
    public static String buildImageUrl(String url, boolean flag, int width, int height, int type) {
        // ("u", true, 720, 1280, 3) gives "u_720x1280_1_t3".
        return buildImageUrl(url, flag, width, height) + "_t" + type;
    }

    public static String getCacheKey(String url, boolean flag, int width, int height) {
        return buildImageUrl(url, flag, width, height);
    }

    public static boolean isPreHoneycomb() {
        // Honeycomb is API level 11.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isTransitionDisabled() {
        return isPreHoneycomb();
    }

    private static final Pattern URL_PATTERN = Pattern.compile(
            "(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True for non-empty text made only of whitespace. */
    public static boolean isAllWhitespace(String text) {
        return text != null && text.length() > 0 && text.trim().length() == 0;
    }

    /** Runs of whitespace inside the text become one space. */
    public static String collapseSpaces(String text) {
        // Newlines and tabs become spaces too; the text is not trimmed.
        return text == null ? null : text.replaceAll("\\s+", " ");
    }

    /** Runs of empty lines become one empty line. */
    public static String collapseBlankLines(String text) {
        // "a\n\n \n\nb" gives "a\n\nb"; a single newline is kept.
        return text == null ? null : text.replaceAll("\\n(\\s*\\n)+", "\n\n");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        // The whole text must match, so "+86", spaces or dashes fail.
        return text != null && text.matches("1\\d{10}");
    }

    /** The web addresses in the text, in order of appearance. */
    public static ArrayList<String> findUrls(String text) {
        ArrayList<String> urls = new ArrayList<String>();
        if (text != null) {
            Matcher m = URL_PATTERN.matcher(text);
            while (m.find()) {
                urls.add(m.group());
            }
        }
        return urls;
    }

    /** Width of the text in half-width units: ASCII 1, the emoji range U+2600..U+27FF 4, others 2. */
    public static int getDisplayLength(String text) {
        int len = 0;
        // A null text gives 0.
        for (int i = 0; text != null && i < text.length(); i++) {
            char ch = text.charAt(i);
            // Counts chars, so a surrogate pair outside the BMP adds 2 + 2. "ab" plus one CJK char
            // gives 4.
            if (ch > 0 && ch < 127) {
                len += 1;
            } else if (ch >= '\u2600' && ch <= '\u27ff') {
                len += 4;
            } else {
                len += 2;
            }
        }
        return len;
    }

    /** The text cut to maxLength characters with the suffix added when it was longer. */
    public static String ellipsize(String text, int maxLength, String suffix) {
        // maxLength must not be negative when the text is longer than it, or substring throws.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // ("abcdef", 3, "...") gives "abc...".
        return text.substring(0, maxLength) + suffix;
    }
}
