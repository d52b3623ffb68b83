package com.zallarix.widget;

/**
 * After a finger leaves the scroll view: while the scroll position still changes the view is
 * flinging (checked again after idleDelay ms); once it stands still it is idle.
 */
class IdleCheckTask implements Runnable {

    private final StrengthHorizontalScrollView view;

    IdleCheckTask(StrengthHorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // lastScrollX is the position at the previous check; no change since then means scrolling
        // has stopped.
        if (view.getScrollX() == view.lastScrollX) {
            view.scrollState = StrengthHorizontalScrollView.ScrollType.IDLE;
            if (view.listener != null) {
                view.listener.onScrollStateChanged(view.scrollState);
            }
            // Drops any queued repost so the check chain ends here.
            view.handler.removeCallbacks(this);
        } else {
            view.scrollState = StrengthHorizontalScrollView.ScrollType.FLING;
            if (view.listener != null) {
                view.listener.onScrollStateChanged(view.scrollState);
            }
            // Recorded before reposting so the next run compares against this position.
            view.lastScrollX = view.getScrollX();
            view.handler.postDelayed(this, view.idleDelay);
        }
    }
}
