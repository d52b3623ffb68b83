/*
 * Runs after the user confirms deleting a saved account. It removes the account from storage and
 * from the fragment's list, refreshes the adapter, and empties the login fields if they show that
 * account.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.models.Account;

class DeleteAccountConfirmListener
        implements View.OnClickListener
{

    DeleteAccountConfirmListener(DeleteAccountClickListener deleteaccountclicklistener)
    {
        clickListener = deleteaccountclicklistener;
    }

    @Override
    public void onClick(View view)
    {
        // The stored record and the in-memory list are both removed by the same index, so both
        // must keep accounts in the same order for it to mean the same account.
        Account.deleteAcct(clickListener.position);
        clickListener.holder.adapter.fragment.accountList.remove(clickListener.position);
        clickListener.holder.adapter.notifyDataSetChanged();
        // The typed account is trimmed before the comparison, so " abc " still matches "abc"; the
        // password is cleared as well, so it is not left behind without its account.
        if (clickListener.account.wjacct.equals(clickListener.holder.adapter.fragment.accountEditText.getText().toString().trim()))
        {
            clickListener.holder.adapter.fragment.accountEditText.setText("");
            clickListener.holder.adapter.fragment.passwordEditText.setText("");
        }
        // With no saved accounts left, the dropdown arrow is hidden.
        if (clickListener.holder.adapter.fragment.accountList.size() == 0)
            clickListener.holder.adapter.fragment.accountArrowImage.setVisibility(View.GONE);
    }

    final DeleteAccountClickListener clickListener;
}
