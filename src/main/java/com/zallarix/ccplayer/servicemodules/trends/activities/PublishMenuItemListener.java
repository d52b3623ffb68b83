/*
 * Maps privacy menu item ids to privacy levels on a BasePublishActivity. Item 1 gives 3 when
 * isOpenPrivacy is set and 0 otherwise, item 2 gives 1, and item 3 gives 2.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.view.View;

import com.zallarix.widget.popmenu.PopMenuWindow;

class PublishMenuItemListener implements PopMenuWindow.OnItemClickListener {
    final BasePublishActivity activity;

    PublishMenuItemListener(BasePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(PopMenuWindow menu, View anchor, int pos, int menuItemId) {
        // Any other item id leaves the privacy level unchanged.
        switch (menuItemId) {
            case 1:
                activity.setPrivacyLevel(activity.isOpenPrivacy ? 3 : 0);
                break;
            case 2:
                activity.setPrivacyLevel(1);
                break;
            case 3:
                activity.setPrivacyLevel(2);
                break;
        }

    }
}
