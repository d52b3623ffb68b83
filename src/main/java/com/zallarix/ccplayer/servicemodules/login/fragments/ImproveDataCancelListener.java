/*
 * Forwards a click straight to submitRegister on the improve-data fragment; this listener makes no
 * checks of its own.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

class ImproveDataCancelListener
        implements View.OnClickListener
{

    ImproveDataCancelListener(RegisterImproveDataFragment registerimprovedatafragment)
    {
        fragment = registerimprovedatafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.submitRegister();
    }

    final RegisterImproveDataFragment fragment;
}
