/*
 * Opens the forgot-password activity with type 0 from the login fragment's host activity;
 * getActivity returns null if the fragment is not attached.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginForgotActivity;

class ForgotPasswordClickListener
        implements View.OnClickListener
{

    ForgotPasswordClickListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void onClick(View view)
    {
        LoginForgotActivity.startWithType(fragment.getActivity(), 0);
    }

    final LoginFragment fragment;
}
