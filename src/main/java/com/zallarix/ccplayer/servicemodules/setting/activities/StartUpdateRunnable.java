/*
 * Launches the update screen with the update model as an intent extra; showUpdate posts it with a
 * delay.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;

/** 显示安装App提示对话框 */
final class StartUpdateRunnable implements Runnable {
    /** 内容对象 */
    final Context context;
    /** App更新属性 */
    final UpdateModel updateModel;

    StartUpdateRunnable(Context context, UpdateModel updateModel) {
        this.context = context;
        this.updateModel = updateModel;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, SettingUpdateActivity.class);
        intent.putExtra("key_update_model", updateModel);
        // A context that is not an activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity from it.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an activity can override its transition; zero for both animations lets the dialog
        // screen appear with no slide.
        if(context instanceof Activity) {
            ((Activity)context).overridePendingTransition(0, 0);
        }
    }
}
