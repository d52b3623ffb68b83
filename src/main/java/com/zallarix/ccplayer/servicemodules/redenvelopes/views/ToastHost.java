/*
 * Declares a view's message callbacks (plain, ok-flagged and error) and the Context it runs in.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.content.Context;

public interface ToastHost {

    void showToast(String msg);

    void showToastWithFlag(String msg, boolean ok);

    void showError(String msg);

    Context getViewContext();
}
