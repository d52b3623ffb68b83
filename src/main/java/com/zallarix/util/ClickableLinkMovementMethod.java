/*
 * Touch handling for TextViews with clickable spans. A press on a span selects it, and the release
 * fires its onClick unless setConsumed(true) was called in between. A touch off any span clears
 * the selection and is left unconsumed. Other actions go to Touch for scrolling. A single shared
 * instance serves every widget, so the consumed flag is shared by all of them.
 */
package com.zallarix.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallarix.widget.text.CommentTextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
    private static ClickableLinkMovementMethod instance;
    boolean consumed = false;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean result;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so a tap on a scrolled line maps to the right text offset.
            int x = (((int) event.getX()) - widget.getTotalPaddingLeft()) + widget.getScrollX();
            int y = (((int) event.getY()) - widget.getTotalPaddingTop()) + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float) x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (!this.consumed) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    this.consumed = false;
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                // On CommentTextView widgets, marks the touch as having hit a link; this happens
                // on both down and up.
                if (widget instanceof CommentTextView) {
                    ((CommentTextView) widget).linkTouched = true;
                }
                return true;
            }
            Selection.removeSelection(buffer);
            // super still receives the event, but false is returned, so the event stays
            // unconsumed.
            super.onTouchEvent(widget, buffer, event);
            result = false;
        } else {
            result = Touch.onTouchEvent(widget, buffer, event);
        }
        return result;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }
}
