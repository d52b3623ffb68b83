/*
 * Validates the dialog and builds a new local Role when save is clicked. An empty name or avatar
 * path shows a toast and stops. Otherwise the role gets id -1 and a random UUID localId and goes
 * to onRoleSaved.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.text.TextUtils;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.story.models.Role;
import com.zallarix.widget.util.ToastUtil;

import java.util.UUID;

class SaveClickListener implements View.OnClickListener {

    final RoleCreateDialog dialog;

    SaveClickListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseActivity currentActivity = dialog.activityRef.get();
        if (currentActivity == null) {
            return;
        }

        if (TextUtils.isEmpty(dialog.nameEdit.getText().toString())) {
            ToastUtil.show("请输入角色名");
            return;
        }

        if (TextUtils.isEmpty(dialog.avatarPath)) {
            ToastUtil.show("请选择头像");
            return;
        }

        Role role = new Role();
        role.setName(dialog.nameEdit.getText().toString());
        role.setAvatar(dialog.avatarPath);
        role.setId(-1);
        // StoryPublisher later tags each local avatar upload with this localId.
        role.setLocalId(UUID.randomUUID().toString());
        dialog.onRoleSaved(role);
    }
}
