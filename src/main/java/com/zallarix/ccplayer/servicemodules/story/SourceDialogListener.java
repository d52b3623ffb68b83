/*
 * Handles the bottom dialog that StoryChatHelper.showImageSourceDialog shows. Row 0 opens the
 * story cover picker, whose result comes back under 55555. Row 1 requests read storage permission
 * with the gallery rationale, and any other row does nothing.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.story.activities.StoryCoverActivity;
import com.jiajiu.yxdm.R;

class SourceDialogListener implements AdapterView.OnItemClickListener {

    final StoryChatHelper owner;

    SourceDialogListener(StoryChatHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            StoryCoverActivity.startForResult(owner.activity, 55555);
        } else if (position == 1) {
            owner.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, owner.permissionRequestCode);
        }
    }
}
