/*
 * Empties the nickname field in place through its Editable and then hides the clear view, because
 * there is nothing left to clear.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

class ClearInputClickListener
        implements View.OnClickListener
{

    ClearInputClickListener(RegisterImproveDataFragment registerimprovedatafragment)
    {
        fragment = registerimprovedatafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.nicknameEdit.getText().clear();
        fragment.clearView.setVisibility(View.GONE);
    }

    final RegisterImproveDataFragment fragment;
}
