/*
 * Forwards a click to showAvatarDialog on the improve-data fragment; the listener itself stores
 * nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

class ImproveDataSaveListener
        implements View.OnClickListener
{

    ImproveDataSaveListener(RegisterImproveDataFragment registerimprovedatafragment)
    {
        fragment = registerimprovedatafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showAvatarDialog();
    }

    final RegisterImproveDataFragment fragment;
}
