/*
 * Only posts FocusCodeFieldTask on the scroll view to run 50 ms later; the scrolling and focusing
 * happen in that task.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

class ScrollToBottomTask
        implements Runnable
{

    ScrollToBottomTask(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void run()
    {
        fragment.scrollView.postDelayed(new FocusCodeFieldTask(this), 50L);
    }

    final LoginFragment fragment;
}
