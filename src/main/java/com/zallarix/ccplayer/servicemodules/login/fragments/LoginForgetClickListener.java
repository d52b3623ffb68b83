/*
 * Handles the forgot-password form's two buttons, told apart by view id. Each press stores the
 * current seconds in a timestamp, posts a 10-second timeout task on the fragment's handler, shows
 * a processing dialog and sends a request. The timeout task and the callback both report back to
 * the fragment, and the timeout task acts only while that shared timestamp is above zero.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class LoginForgetClickListener
        implements View.OnClickListener
{

    LoginForgetClickListener(LoginForgetBaseFragment loginforgetbasefragment)
    {
        fragment = loginforgetbasefragment;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.send_code_btn:
                ToastUtil.cancel();
                fragment.sendCodeTime = TimeUtils.getCurrentSeconds();
                // SendCodeTimeoutTask acts only if sendCodeTime is still above zero after the 10
                // seconds.
                fragment.getHandler().postDelayed(new SendCodeTimeoutTask(this), 10000L);
                fragment.showProcessingDialog(true);
                // The account text is trimmed, so surrounding spaces are not sent; accountType and
                // 3 are passed as they are.
                ApiRequests.getBindCode(fragment, fragment.accountInput.getText().toString().trim(), fragment.accountType, 3, new SendCodeCallback(this));
                break;

            case R.id.finish_btn:
                ToastUtil.cancel();
                fragment.authCodeTime = TimeUtils.getCurrentSeconds();
                fragment.getHandler().postDelayed(new FinishTimeoutTask(this), 10000L);
                fragment.showProcessingDialog(true);
                // Sends the trimmed account and verify code; FinishCallback hands the reply to the
                // fragment.
                ApiRequests.getAuthCode(fragment, fragment.accountInput.getText().toString().trim(), fragment.authCodeInput.getText().toString().trim(), new FinishCallback(this));
                break;
        }
    }

    final LoginForgetBaseFragment fragment;
}
