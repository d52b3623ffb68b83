/*
 * On each callback from the VR library, sums the three values read from the object that
 * vrLibrary.a() returns and passes the total to the indicator's setRotationAngle. Nothing happens
 * while indicatorView is null.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import com.asha.vrlib.q;

class PanoramaFrameListener implements q.e{

    final PanoramaView view;

    PanoramaFrameListener(PanoramaView view) {
        this.view = view;
    }

    @Override
    public void a(com.asha.vrlib.a.e event) {
        if (view.indicatorView != null) {
            com.asha.vrlib.a.b tempAngle = view.vrLibrary.a();
            view.indicatorView.setRotationAngle(tempAngle.a() + tempAngle.c() + tempAngle.b());
        }
    }
}
