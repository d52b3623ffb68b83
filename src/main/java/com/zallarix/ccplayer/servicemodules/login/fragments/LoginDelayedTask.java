/*
 * Calls onAccountFieldTouched when run later, but only while the fragment is attached to an
 * activity that is not finishing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

class LoginDelayedTask
        implements Runnable
{

    LoginDelayedTask(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public void run()
    {
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
            fragment.onAccountFieldTouched();
    }

    final LoginFragment fragment;
}
