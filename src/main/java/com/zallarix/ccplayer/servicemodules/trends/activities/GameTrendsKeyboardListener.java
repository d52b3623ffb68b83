/*
 * Handles soft-keyboard changes for GameTrendsActivity after ignoring the first two callbacks.
 * When the keyboard shows, it stores the keyboard height in SubGameHubFragment; when it hides, it
 * asks the activity to scroll to the top.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.servicemodules.trends.fragments.SubGameHubFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;

class GameTrendsKeyboardListener implements RelativeLayoutThatDetectsSoftKeyboard.KeyboardListener{
    final GameTrendsActivity activity;

    GameTrendsKeyboardListener(GameTrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftKeyboardChanged(boolean isShown, int keyboardHeight) {
        // gameId is incremented on every callback and acts as the counter here, so callbacks one
        // and two return early.
        activity.gameId++;
        if (activity.gameId <= 2) return;
        if (AppLogger.isDebugEnabled()) AppLogger.debug("HomeActivity", "onSoftKeyboardShown " + isShown);
        if (isShown) {
            SubGameHubFragment.keyboardHeight=keyboardHeight;
        } else {
            activity.scrollToTop();
        }
    }
}
