/*
 * Re-runs the save button check in RegisterImproveDataFragment whenever the gender selection
 * changes, since a chosen gender is one of its conditions.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.widget.RadioGroup;

class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RegisterImproveDataFragment fragment;

    SexCheckedListener(RegisterImproveDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.updateSubmitState();
    }
}
