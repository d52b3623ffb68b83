/*
 * On each touch-down, checks the first clipboard item for a URL-like run (letters, "://", then
 * non-space characters). If this field does not already contain that URL, it replaces the field
 * text with the whole clipboard text, then continues with normal touch handling. Any exception is
 * caught and only logged when logging is enabled.
 */
package com.zallarix.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zallarix.util.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkClearEditText extends ClearEditText {

	public LinkClearEditText(Context context) {
		super(context);
	}

	public LinkClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getPasteLink();
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 检测剪切板中的链接
	 */
	protected void getPasteLink() {
		try {
			ClipboardManager clipboarm = (ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			// getPrimaryClip returns null when the clipboard is empty, and the resulting exception
			// ends up in the catch below.
			CharSequence content = clipboarm.getPrimaryClip().getItemAt(0).getText();
			if (!TextUtils.isEmpty(content)) {
				Pattern urlPattern = Pattern.compile("[a-zA-z]+://[^\\s]*");
				Matcher matcher = urlPattern.matcher(content);
				if (matcher.find() && !getText().toString().contains(matcher.group())) {
					setText(content);
				}
			}
		} catch (Exception e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack("LinkClearEditText", e);
			}
		}
	}
}
