package com.zallarix.widget;

/**
 * Lays out and redraws the group avatar after its avatar count changed before it had a size.
 */
class AvatarRefreshTask implements Runnable {

    private final GroupAvatarView view;

    AvatarRefreshTask(GroupAvatarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Lays out first, so the redraw that follows uses the new layout.
        view.computeLayout();
        view.invalidate();
    }
}
