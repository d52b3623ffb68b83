/*
 * Runnable that CategoryLoader posts after filling the host's category list; it makes that host
 * build its tabs through setupTabs(0).
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

class CategoryUiUpdater implements Runnable{

    final CategoryLoader loader;

    CategoryUiUpdater(CategoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.host.setupTabs(0);
    }
}
