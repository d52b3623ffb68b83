/*
 * VR-library callback that posts the stored position with a false flag on EventBus, only for
 * ACTION_DOWN events. The position is fixed when the listener is built, and all other actions are
 * ignored.
 */
package com.zallarix.ccplayer.servicemodules.panorama;

import android.view.MotionEvent;

import com.asha.vrlib.q;
import com.zallarix.ccplayer.base.ValueFlagPair;

class PanoramaClickListener implements q.f{

    final PanoramaView view;

    final int position;

    PanoramaClickListener(PanoramaView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void a(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //发送大图点击事件，
            org.greenrobot.eventbus.EventBus.getDefault().post(ValueFlagPair.of(position, false));
        }
    }
}
