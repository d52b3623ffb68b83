/*
 * Decodes a thumbnail from a video file and shrinks it to a requested width, keeping its aspect
 * ratio.
 */
package com.zallarix.util.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbnailUtil {
	public static Bitmap createVideoThumbnail(final String filePath, final int thumbWidth) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, 2);
		if (bitmap == null) {
			return null;
		}
		// Only scales down: a 1280x720 frame asked for width 320 becomes 320x180, and narrower
		// frames come back unchanged.
		if (thumbWidth < bitmap.getWidth()) {
			int thumbHeight = thumbWidth * bitmap.getHeight() / bitmap.getWidth();
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight, 2);
		}
		return bitmap;
	}
}
