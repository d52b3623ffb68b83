/*
 * Lets a screen show or hide its bottom refresh layout.
 */
package com.zallarix.ccplayer.servicemodules.community;

public interface IBottomRefreshLy {
    void showBottomRefreshLy();
    void hideBottomRefreshLy();
}
