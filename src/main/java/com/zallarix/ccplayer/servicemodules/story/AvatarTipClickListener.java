/*
 * On click, finds the second child inside the first child of the layout's rolesView and shows an
 * avatar tip anchored to that view.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;
import android.view.ViewGroup;

import com.zallarix.util.ProcessCleaner;

class AvatarTipClickListener implements View.OnClickListener {

    final CreateStoryLayout layout;

    AvatarTipClickListener(CreateStoryLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // This line expects rolesView's first child to be a ViewGroup.
        ViewGroup childView = (ViewGroup) layout.rolesView.getChildAt(0);
        View avatarView = childView.getChildAt(1);
        ProcessCleaner.showAvatarTip(layout.getContext(), avatarView);
    }
}
