/*
 * Plain holder for a chat-more cell's label and icon resource id.
 */
package com.zallarix.widget.emotionkbd;

public class ChatMoreItem {
	public String label;
	public int iconResId;
}
