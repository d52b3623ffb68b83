/*
 * Receiver tied to a running push service instance: it removes the device from the groups named in
 * the intent's QUIT_GROUP_IDS extra, and only when that removal reports true does it make the
 * connection manager reload its group set.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QuitGroupReceiver extends BroadcastReceiver {
    private final ZallarixPushService mPushService;

    public QuitGroupReceiver(ZallarixPushService pushService) {
        mPushService = pushService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String ids[] = intent.getStringArrayExtra("QUIT_GROUP_IDS");
        boolean flag = mPushService.mGlobalDeviceManager.quitGroups(ids);
        if (flag) {
            mPushService.mPushConnectionManager.reloadGroup();
        }
    }

}
