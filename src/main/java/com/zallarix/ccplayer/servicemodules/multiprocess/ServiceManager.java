/*
 * Lazy per-process singleton that forwards binding, event sending and activity tracking to a
 * single ServiceHelper. It always supplies the application context, and since statics are per
 * process, each process gets its own instance and helper.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;

public class ServiceManager {


    /**
     * Public and non-final; getInstance creates it on first use.
     */
    public static ServiceManager instance;

    private ServiceHelper helper = new ServiceHelper();

    public static ServiceManager getInstance() {

        if (instance == null) {
            instance = new ServiceManager();
        }

        return instance;
    }

    private ServiceManager() {

    }


    public void bindService() {
        helper.bindService2(AppContext.getInstance());
    }


    public void unbindService() {
        helper.unbindService2(AppContext.getInstance());
    }


    public void sendEvent(BaseEB eb) {
        helper.sendEvent(eb);
    }

    public void registerActivity(BaseActivity activity) {
        helper.addActivityTag(activity);
    }

    public void unregisterActivity(BaseActivity activity) {
        helper.removeActivityTag(activity);
    }


}
