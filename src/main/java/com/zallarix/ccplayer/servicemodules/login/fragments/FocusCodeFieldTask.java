/*
 * Posted by ScrollToBottomTask to run 50 ms later. It scrolls the login form to the bottom, turns
 * off scrolling and moves focus to the account field.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

class FocusCodeFieldTask
        implements Runnable
{

    FocusCodeFieldTask(ScrollToBottomTask scrolltobottomtask)
    {
        task = scrolltobottomtask;
    }

    @Override
    public void run()
    {
        // 130 scrolls down to the bottom
        task.fragment.scrollView.fullScroll(130);
        // Scrolling is disabled here and is not turned back on by this task.
        task.fragment.scrollView.setEnableScrolling(false);
        task.fragment.accountEditText.requestFocus();
    }

    final ScrollToBottomTask task;
}
