/*
 * Switches the hero screen from loading back to its title; HeroesFragment posts it 500 ms after a
 * HeroEvent whose type is not 1.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.view.View;

class ShowTitleRunnable implements Runnable {
    final HeroesFragment fragment;

    ShowTitleRunnable(HeroesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.titleView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
    }
}
