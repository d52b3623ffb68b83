/*
 * Forwards soft-keyboard show and hide events from the layout to each fragment of the
 * HomeActivity, counting events in the activity's lastIndex field to skip early ones.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;

class HomeKeyboardListener implements RelativeLayoutThatDetectsSoftKeyboard.KeyboardListener {
    final HomeActivity activity;

    HomeKeyboardListener(HomeActivity homeActivity) {
        activity = homeActivity;
    }

    @Override
    public void onSoftKeyboardChanged(boolean shown, int height) {
        ++activity.lastIndex;
        // The counter is bumped before this test, so from a start of 0 the first two events are
        // dropped.
        if (activity.lastIndex > 2) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "onSoftKeyboardShown "+shown);
            }

            int fragmentSize = activity.fragments.size();
            for(int i = 0; i < fragmentSize; ++i) {
                // Every entry in fragments must be a BaseFragment, or the cast throws.
                BaseFragment fragment = (BaseFragment)activity.fragments.get(i);
                fragment.handleSoftKeyboard(shown, height);
            }

            if(!shown) {
                activity.viewPager.invalidate();
            }
        }

    }
}
