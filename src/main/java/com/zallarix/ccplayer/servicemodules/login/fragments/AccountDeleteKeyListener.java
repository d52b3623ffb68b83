package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.KeyEvent;
import android.view.View;

class AccountDeleteKeyListener
        implements View.OnKeyListener
{

    AccountDeleteKeyListener(LoginFragment loginfragment)
    {
        fragment = loginfragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        // 67 is the delete key: a password filled in from the account list is cleared at once
        if (i == 67 && fragment.passwordFromList)
        {
            fragment.passwordFromList = false;
            fragment.passwordEditText.setText("");
        }
        return false;
    }

    final LoginFragment fragment;
}
