/*
 * Hides the keyboard from the password field, then posts FocusAccountFieldTask on the scroll view
 * to run 50 ms later; that task reaches the fragment through this task.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

import com.zallarix.util.ActivityUtil;

class HideKeyboardTask
        implements Runnable
{

    HideKeyboardTask(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void run()
    {
        ActivityUtil.hideKeyboard((View) fragment.passwordEditText);
        // View.postDelayed runs the follow-up task on the UI thread.
        fragment.scrollView.postDelayed(new FocusAccountFieldTask(this), 50L);
    }

    final LoginFragment fragment;
}
