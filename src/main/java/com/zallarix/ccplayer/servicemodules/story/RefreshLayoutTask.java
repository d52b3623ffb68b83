/*
 * When run, casts the helper's chatLayout to CreateStoryLayout and asks it to update its tool
 * buttons.
 */
package com.zallarix.ccplayer.servicemodules.story;

class RefreshLayoutTask implements Runnable {

    final StoryChatHelper helper;

    RefreshLayoutTask(StoryChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        CreateStoryLayout layout = (CreateStoryLayout) helper.chatLayout;
        layout.updateToolButtons();
    }
}
