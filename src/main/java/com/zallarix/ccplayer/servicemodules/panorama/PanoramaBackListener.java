/*
 * Closes the panorama activity through onBackPressed whenever the VR library invokes this
 * callback, whatever the motion event is.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.view.MotionEvent;

import com.asha.vrlib.q;

class PanoramaBackListener implements q.f{

    final PanoramaActivity activity;

    PanoramaBackListener(PanoramaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(MotionEvent ev) {
        activity.onBackPressed();
    }
}
