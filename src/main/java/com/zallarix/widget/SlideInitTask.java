package com.zallarix.widget;

import android.view.ViewGroup;

/**
 * Runs after the slide layout's children are attached: the first child is the content, the
 * second the bottom view that follows it.
 */
class SlideInitTask implements Runnable {

    private final SlideLayout layout;

    SlideInitTask(SlideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Posted to run after the children are attached. contentView is null if there are none.
        layout.contentView = layout.getChildAt(0);
        // bottomView is set only when the second child is a ViewGroup; otherwise it keeps its
        // earlier value.
        if (layout.getChildCount() > 1 && layout.getChildAt(1) instanceof ViewGroup) {
            layout.bottomView = (ViewGroup) layout.getChildAt(1);
        }
    }
}
