/*
 * Runs 50 ms after HideKeyboardTask. It scrolls the login form fully down, locks scrolling and
 * puts focus in the password field.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

class FocusAccountFieldTask
        implements Runnable
{

    FocusAccountFieldTask(HideKeyboardTask hidekeyboardtask)
    {
        task = hidekeyboardtask;
    }

    @Override
    public void run()
    {
        // 130 scrolls down to the bottom
        task.fragment.scrollView.fullScroll(130);
        // This task only disables scrolling and never turns it back on.
        task.fragment.scrollView.setEnableScrolling(false);
        task.fragment.passwordEditText.requestFocus();
    }

    final HideKeyboardTask task;
}
