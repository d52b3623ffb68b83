/*
 * Handles the delete button on one row of the saved-account list. It keeps the row's holder,
 * position and account, and asks for confirmation through the fragment's common dialog before
 * anything is removed.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.models.LoginAccount;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class DeleteAccountClickListener
        implements View.OnClickListener
{

    DeleteAccountClickListener(LoginFragment.AccountAdapter.AccountItemHolder accountitemholder, int i, LoginAccount loginaccount)
    {
        holder = accountitemholder;
        position = i;
        account = loginaccount;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing is deleted here; DeleteAccountConfirmListener reads position and account back
        // from this listener once the user confirms.
        holder.adapter.fragment.showCommonDialog(AppInfoUtil.getString2(R.string.hint_delete_account_history), new DeleteAccountConfirmListener(this));
    }

    final LoginFragment.AccountAdapter.AccountItemHolder holder;
    final int position;
    final LoginAccount account;
}
