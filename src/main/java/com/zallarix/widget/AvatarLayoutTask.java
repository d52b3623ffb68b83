package com.zallarix.widget;

/**
 * Runs once the group avatar is laid out: takes its size (the smaller side) and lays the avatars
 * out for it.
 */
class AvatarLayoutTask implements Runnable {

    private final GroupAvatarView view;

    AvatarLayoutTask(GroupAvatarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Width and height are 0 before layout, so this must run after it.
        view.viewSize = Math.min(view.getWidth(), view.getHeight());
        view.computeLayout();
        view.invalidate();
    }
}
