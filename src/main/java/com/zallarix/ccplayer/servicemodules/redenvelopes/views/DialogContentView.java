/*
 * Supplies a dialog's content view and its window width in pixels.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.view.View;

public interface DialogContentView {
    View getMe();

    int getRealWidth();
}
