/*
 * Handles the back key for WTDiscoverFragment. On key-down of BACK while expanded, it animates the
 * scroll back, collapses the screen, shows the title, hides the back icon and consumes the event.
 * In every other case it returns false, so the key goes on to normal handling.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.KeyEvent;
import android.view.View;

class DiscoverKeyListener implements View.OnKeyListener {
    final WTDiscoverFragment fragment;

    DiscoverKeyListener(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment.expanded) {
                fragment.resetScroll();
                fragment.setExpanded(false);
                fragment.titleView.setVisibility(View.VISIBLE);
                fragment.backIcon.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }
}
