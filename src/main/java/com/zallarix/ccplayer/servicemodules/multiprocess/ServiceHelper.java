/*
 * Client side of the cross-process event relay, used from the main and h5 processes. It binds
 * MessengerService, registers a reply Messenger once connected, and sends BaseEB events wrapped in
 * a Message bundle. Events forwarded back by the service arrive on ServiceHelperHandler and are
 * reposted to the local EventBus. When the app config reports no h5 process, events skip the
 * service and go straight to EventBus. In the h5 process it also tracks live activities by tag,
 * and when the last one leaves it unbinds and ends the process.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.BaseApplicationLogic;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ServiceHelper {

    /**
     * ServiceHelperConnection sets this on connect and clears it on disconnect. While it is null,
     * sendMessage drops every message.
     */
    Messenger remoteMessenger;
    /**
     * Sent as replyTo on register and unregister, so the service can route events back into this
     * process.
     */
    Messenger replyMessenger = new Messenger(new ServiceHelperHandler(this));
    private ServiceConnection connection = new ServiceHelperConnection(this);

    /**
     * Set as soon as bindService is requested, not when the connection completes, so an unbind can
     * run before remoteMessenger exists.
     */
    private boolean bound;

    /**
     * One entry per active h5-process activity, using the value from getOkGoTag. Duplicates are
     * kept, and each remove takes out one entry.
     */
    private List<String> activeTags = new ArrayList<>(5);

    final String getCurrentProcessName() {
        // Maps the running process to the key used by the service. A name without ":" becomes
        // "main", a name containing both ":" and "h5" becomes "h5", and any other sub-process
        // keeps its full name. For example, "pkg:h5" gives "h5", while "pkg:remote" stays
        // "pkg:remote".
        String currentProcessName = AppContext.getAppNameByPID(AppContext.getInstance(), android.os.Process.myPid());
        if (currentProcessName.contains(":")) {
            if (currentProcessName.contains("h5")) {
                currentProcessName = "h5";
            }
        } else {
            currentProcessName = "main";
        }

        return currentProcessName;
    }

    void bindService2(Context context) {
        if (isMainOrH5Process(context)) { //只在主进程或h5进程绑定服务
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("MessengerService", "bindService-----------------------");
            }
            Intent intent = new Intent(context, MessengerService.class);
            intent.setPackage(AppContext.getInstance().getPackageName());
            // Binding goes through the application context, and BIND_AUTO_CREATE starts the
            // service if it is not already running.
            context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    void unbindService2(Context context) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "unbindService--------------------");
        }

        if (bound) {
            // Skipped when the service has not connected yet, since sendMessage would drop the
            // message anyway.
            if (remoteMessenger != null) {   //解除绑定前先从服务端取消注册本进程
                Message msg = Message.obtain(null, BaseEB.MSG_UNREGISTER_MESSENGER);
                msg.replyTo = replyMessenger;
                Bundle data = new Bundle();
                data.putString("pid", getCurrentProcessName());
                msg.setData(data);
                sendMessage(msg);
            }
            context.getApplicationContext().unbindService(connection);
            bound = false;
        }
    }

    public void sendEvent(BaseEB eb) {

        if (!AppConfigManager.getInstance().hasH5Process()) { //没有h5进程时直接使用eventbus
            org.greenrobot.eventbus.EventBus.getDefault().post(eb);
            return;
        }

        sendParcelable(eb);
    }

    private void sendParcelable(Parcelable eb) {
        // A what of 0 matches neither registration code, so the service treats the message as an
        // event and reads the target from "data".
        Message msg = Message.obtain(null, 0);
        Bundle data = new Bundle();
        data.putParcelable("data", eb);
        msg.setData(data);
        sendMessage(msg);
    }

    /**
     * Drops the message if called before the service connects; only RemoteException is
     * caught.
     */
    void sendMessage(Message msg) {
        // Reading the field once into a local means a disconnect that clears it between the check
        // and the send cannot cause a null dereference.
        Messenger messenger = remoteMessenger;
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("ServiceHelper", e);
            }
        }
    }

    public void handleReply(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            // The class loader is set first so a BaseEB parcelled in another process can be
            // recreated here.
            data.setClassLoader(getClass().getClassLoader());
            org.greenrobot.eventbus.EventBus.getDefault().post(data.getParcelable("data"));
        }
    }

    /**
     * Holds the helper weakly, so replies that arrive after the helper is collected are ignored.
     */
    private static class ServiceHelperHandler extends Handler {

        private WeakReference<ServiceHelper> helperRef;

        ServiceHelperHandler(ServiceHelper helper) {
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (helperRef.get() != null) {
                helperRef.get().handleReply(msg);
            }
        }
    }


    void addActivityTag(BaseActivity activity) {
        // Only processes whose name contains ":h5" are tracked, so calls from any other process
        // change nothing.
        if (AppContext.getAppNameByPID(activity, android.os.Process.myPid()).contains(":h5")) { //h5进程才需要判断
            activeTags.add(activity.getOkGoTag());
        }
    }

    //h5进程内的activity全部销毁后，解除服务绑定并结束该进程
    void removeActivityTag(BaseActivity activity) {
        if (AppContext.getAppNameByPID(activity, android.os.Process.myPid()).contains(":h5")) { //h5进程才需要判断
            activeTags.remove(activity.getOkGoTag());
            // Example: two h5 activities register, then the first finishes and one tag is left.
            // When the second finishes, the list is empty, unbindService2 sends the unregister
            // message, and the process ends.
            if (activeTags.size() == 0) {
                unbindService2(AppContext.getInstance());
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    private boolean isMainOrH5Process(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the check passes and binding goes ahead.
        if (manager == null) {
            return true;
        }

        String appName = BaseApplicationLogic.getAppNameByPID(context, android.os.Process.myPid());
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "isMainOrH5Process pid = " + android.os.Process.myPid() + "        " + appName + " " + context.getPackageName());
        }
        // Matches exactly the package name or the package name plus ":h5", so other sub-processes
        // never bind.
        return TextUtils.equals(appName, context.getPackageName() + ":h5") || TextUtils.equals(appName, context.getPackageName());
    }

}
