/*
 * Shared click handler for every row of a BottomPopupMenu, cancel row included.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.view.View;

/**
 * Item单击事件的监听
 */
class MenuClickListener implements View.OnClickListener {
    final BottomPopupMenu menu;

    MenuClickListener(BottomPopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dialog.dismiss();
        // Unboxes the row's Integer tag, so every clickable row must have been tagged by one of
        // the fill methods.
        int position = (int) v.getTag();
        if (position != -1) {
            // The subclass override runs first and the optional listener second, both with the
            // same tag.
            menu.onItemSelected(position);
            if (menu.listener != null) {
                menu.listener.onItemSelected(position);
            }
        }
    }

}
