/*
 * Scroll container that can also be told to jump to its top and start a refresh.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.widget.headerViewPager.HeaderPageContracts;

public interface ScrollToTopRefreshable extends HeaderPageContracts.ScrollContainer {

    void scrollToTopAndRefresh();

}
