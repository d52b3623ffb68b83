/*
 * Timeout check for a registration-screen request. If sendTime is still above zero, it sets it to
 * zero, hides the processing dialog and shows the no-network tip; when sendTime is zero it does
 * nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.widget.util.ToastUtil;

class RegisterPhoneTimeoutTask
        implements Runnable
{
    RegisterPhoneTimeoutTask(RegisterPhoneFragment registerPhoneFragment)
    {
        fragment = registerPhoneFragment;
    }

    @Override
    public void run()
    {
        if (fragment.sendTime > 0)
        {
            fragment.sendTime = 0;
            fragment.hideProcessingDialog();
            ToastUtil.show(fragment.noNetWorkTips);
        }
    }

    final RegisterPhoneFragment fragment;
}
