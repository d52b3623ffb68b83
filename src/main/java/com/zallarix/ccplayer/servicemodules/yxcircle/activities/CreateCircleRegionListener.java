/*
 * Refreshes the create screen's submit state whenever the region number field turns valid or
 * invalid. Both outcomes call the same refresh, so the activity decides the new state.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.widget.RegionNumberEditText;

class CreateCircleRegionListener implements RegionNumberEditText.ValidListener {

    final CreateYXCircleActivity activity;

    CreateCircleRegionListener(CreateYXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValid() {
        activity.updateSubmitState();
    }

    @Override
    public void onInvalid() {
        activity.updateSubmitState();
    }
}
