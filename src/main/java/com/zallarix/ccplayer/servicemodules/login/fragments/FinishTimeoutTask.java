/*
 * Timeout check for the finish request. If authCodeTime is still above zero, it sets it to zero,
 * hides the processing dialog and shows the no-network tip; when authCodeTime is zero it does
 * nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.widget.util.ToastUtil;

class FinishTimeoutTask
        implements Runnable
{

    FinishTimeoutTask(LoginForgetClickListener loginforgetclicklistener)
    {
        listener = loginforgetclicklistener;
    }

    @Override
    public void run()
    {
        if (listener.fragment.authCodeTime > 0)
        {
            listener.fragment.authCodeTime = 0;
            listener.fragment.hideProcessingDialog();
            ToastUtil.show(listener.fragment.noNetWorkTips);
        }
    }

    final LoginForgetClickListener listener;
}
