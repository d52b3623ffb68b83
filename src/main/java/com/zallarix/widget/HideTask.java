/*
 * Runnable that closes the side bar's popup window when one exists and is showing, and otherwise
 * does nothing.
 */
package com.zallarix.widget;

/**
 * Closes the side bar's letter popup.
 */
class HideTask implements Runnable {

    private final SideBar sideBar;

    HideTask(SideBar sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public void run() {
        if (sideBar.popupWindow != null && sideBar.popupWindow.isShowing()) {
            sideBar.popupWindow.dismiss();
        }
    }
}
