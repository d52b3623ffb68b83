/*
 * Click handler that finishes the activity hosting the given PrFragment; getActivity() returns
 * null once the fragment is detached.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;

class CloseFragmentListener implements View.OnClickListener {
    final PrFragment fragment;

    CloseFragmentListener(PrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
