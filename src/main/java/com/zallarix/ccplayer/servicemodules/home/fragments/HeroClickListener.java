/*
 * Click handler for a HeroFragment: it sets load state 1 to visible, then asks the fragment to
 * load the special topic with 0.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.view.View;

class HeroClickListener implements View.OnClickListener {

    final HeroFragment host;

    HeroClickListener(HeroFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.updateLoadState(1, View.VISIBLE);
        host.loadSpecialTopic(0);
    }
}
