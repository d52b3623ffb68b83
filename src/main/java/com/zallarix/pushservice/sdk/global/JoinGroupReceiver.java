/*
 * Handles join-group broadcasts from applications: it reads the ids from the JOIN_GROUP_IDS extra,
 * records new ids as pending joins through the device manager, and asks the connection manager to
 * reload groups only when at least one id was added.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogProxy;

import java.util.Arrays;

import org.slf4j.Logger;

/* Receives new user subscription request from Application side */
public class JoinGroupReceiver extends BroadcastReceiver
{
    private static final Logger mLogger = LogProxy.getLogger(JoinGroupReceiver.class);

    private ZallarixPushService mPushService;

    public JoinGroupReceiver(ZallarixPushService service)
    {
        this.mPushService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] groupIds = intent.getStringArrayExtra("JOIN_GROUP_IDS");
        mLogger.info("New joinGroup request from Application received: " + Arrays.toString(groupIds) );

        // A missing extra gives null, which joinGroups treats as nothing added, so no reload
        // happens.
        if (mPushService.mGlobalDeviceManager.joinGroups(groupIds))
        {
            mPushService.mPushConnectionManager.reloadGroup();
        }

    }
}
