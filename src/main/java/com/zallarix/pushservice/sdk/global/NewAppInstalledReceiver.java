package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.ServiceAppSelector;

import org.slf4j.Logger;

/* Receive package new installation event */
public class NewAppInstalledReceiver extends BroadcastReceiver
{
    ZallarixPushService mPushService;

    public NewAppInstalledReceiver(ZallarixPushService service)
    {
        this.mPushService = service;
    }

    static final Logger mlogger = LogProxy.getLogger(NewAppInstalledReceiver.class);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive runs on the main thread, so package selection is moved to a new thread that
        // may finish after onReceive returns.
        mlogger.info("New app installation detected.");
        (new Thread(new Runnable() {
            @Override
            public void run()
            {
                String packageName = ServiceAppSelector.select(context, null);

                // If current running package is not the selected one, run the
                // selected one and stop self.
                if (!mPushService.getPackageName().equals(packageName))
                {
                    // For package broadcasts the scheme-specific part is the installed package
                    // name, which may differ from the selected package that is started.
                    mlogger.info("Found an app with earlier installation time. Will stop self and start service in " + intent.getData().getSchemeSpecificPart());

                    // Stop self in favour of the selected app.
                    mPushService.shouldStopSelf(packageName);
                }
            }
        })).start();
    }
}
