package com.zallarix.lib.showlargeimage.showimage;

/**
 * Older name of {@link ScreenUtil}; its callers use the same conversions.
 */
public class DisplayUtil extends ScreenUtil {
}
