/*
 * Clears the fragment's isBinding flag on any touch of the view this listener is attached to.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.MotionEvent;
import android.view.View;

class ForgetTouchListener implements View.OnTouchListener {

    final LoginForgetBaseFragment fragment;

    ForgetTouchListener(LoginForgetBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.isBinding = 0;
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
