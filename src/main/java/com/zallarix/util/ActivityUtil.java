package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zallarix.ccplayer.app.AppContext;

/**
 * Soft keyboard and focus helpers for activities and views.
 */
public class ActivityUtil {

    /**
     * Milliseconds that must pass between two accepted clicks.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Shared by every caller, so a click on one view counts against the next click on any other.
     */
    private static long lastClickTime;

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the activity's focused view (or its window). */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view still carries the window token, so the keyboard can be hidden when
            // nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }




    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The flags value 0 hides the keyboard whether it was shown explicitly or implicitly.
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /** Gives the view the focus and shows the keyboard for it. */
    public static void showKeyboardForView(View view) {
        if (view == null) {
            return;
        }
        // The view is focused first because showSoftInput acts on the view that has focus.
        requestFocus(view);
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }




    public static void requestFocus(View view) {
        if (view != null) {
            // Both flags are set so that requestFocus also succeeds in touch mode and on views not
            // focusable by default.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }


    public static void clearFocus(View view) {
        if (view != null) {
            view.clearFocus();
        }
    }

    /** True when this click comes at least the interval after the one before. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call moves lastClickTime, rejected ones too. With taps at 0, 300 and 700 ms, both
        // later taps are rejected.
        boolean passed = now - lastClickTime >= FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return passed;
    }

    /** Finishes every activity of the app. */
    public static void finishAll() {
        AppContext app = AppContext.getInstance();
        // Null before the application is created, and then nothing is finished.
        if (app != null) {
            app.finishActivities();
        }
    }
}
