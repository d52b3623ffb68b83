/*
 * On a long press of a role's name, marks the name's parent as the long-pressed item, shows its
 * delete icon and consumes the press.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

class RoleLongClickListener implements View.OnLongClickListener {
    final RoleHorizontalScrollView scrollView;

    RoleLongClickListener(RoleHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public boolean onLongClick(View v) {
        scrollView.longPressedView = (View) v.getParent();
        scrollView.setDeletedImageViewVisible(View.VISIBLE);
        return true;
    }
}
