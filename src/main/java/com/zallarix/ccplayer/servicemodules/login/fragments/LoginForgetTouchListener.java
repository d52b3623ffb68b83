/*
 * Sets isBinding to 1 on any touch of the attached view and returns false, so the touch still
 * reaches the view's normal handling, such as focus and typing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.MotionEvent;
import android.view.View;

class LoginForgetTouchListener
        implements View.OnTouchListener
{

    LoginForgetTouchListener(LoginForgetBaseFragment loginforgetbasefragment)
    {
        fragment = loginforgetbasefragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        fragment.isBinding = 1;
        return false;
    }

    final LoginForgetBaseFragment fragment;
}
