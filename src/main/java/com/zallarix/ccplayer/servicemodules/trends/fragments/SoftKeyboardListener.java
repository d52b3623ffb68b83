/*
 * Counts keyboard change events in the fragment's pageIndex and ignores the first two. From the
 * third event on, a shown keyboard stores its height in SubGameHubFragment.keyboardHeight and a
 * hidden one resets the current sub fragment; events 1 and 2 are skipped and event 3 acts.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;

class SoftKeyboardListener implements RelativeLayoutThatDetectsSoftKeyboard.KeyboardListener {

    final GameHubFragment fragment;

    SoftKeyboardListener(GameHubFragment gameHubFragment) {
        this.fragment = gameHubFragment;
    }

    public void onSoftKeyboardChanged(boolean isKeyBoardShown, int height) {
        this.fragment.pageIndex++;
        if (this.fragment.pageIndex > 2) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "onSoftKeyboardShown " + isKeyBoardShown);
            }
            if (isKeyBoardShown) {
                SubGameHubFragment.keyboardHeight = height;
            } else {
                this.fragment.resetCurrentFragment();
            }
        }
    }
}
