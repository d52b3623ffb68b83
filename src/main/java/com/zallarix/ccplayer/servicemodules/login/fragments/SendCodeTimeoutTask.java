/*
 * Runs 10 seconds after a send-code press. If sendCodeTime is still above zero, it sets it to
 * zero, hides the processing dialog and shows the no-network tip; when sendCodeTime is zero it
 * does nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.widget.util.ToastUtil;

class SendCodeTimeoutTask
        implements Runnable
{

    SendCodeTimeoutTask(LoginForgetClickListener loginforgetclicklistener)
    {
        listener = loginforgetclicklistener;
    }

    @Override
    public void run()
    {
        if (listener.fragment.sendCodeTime > 0)
        {
            listener.fragment.sendCodeTime = 0;
            listener.fragment.hideProcessingDialog();
            ToastUtil.show(listener.fragment.noNetWorkTips);
        }
    }

    final LoginForgetClickListener listener;
}
