/*
 * Hides the soft keyboard on click, using the clicked view's window token so it works for any view
 * in that window.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.view.View;

class HideKeyboardClickListener
        implements View.OnClickListener
{

    HideKeyboardClickListener(RegisterImproveDataFragment registerimprovedatafragment)
    {
        fragment = registerimprovedatafragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    final RegisterImproveDataFragment fragment;
}
