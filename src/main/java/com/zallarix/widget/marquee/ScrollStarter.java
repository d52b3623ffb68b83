/*
 * Posted 300 ms after a new entry is set. It stops the scrolling of every other MarqueeView child,
 * then restarts the given text view from the beginning.
 */
package com.zallarix.widget.marquee;

class ScrollStarter implements Runnable {
    final MarqueeView view;
    final AutoScrollTextView textView;

    ScrollStarter(MarqueeView view, AutoScrollTextView textView) {
        this.view = view;
        this.textView = textView;
    }

    @Override
    public void run() {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (!view.getChildAt(i).equals(textView))
                ((AutoScrollTextView) view.getChildAt(i)).stop();
        }
        textView.restart();
    }
}
