/*
 * Bound service that relays events between app processes. Each client process registers a reply
 * Messenger under its process name, and any other message is forwarded to the Messengers
 * registered for the process named in its parcelled BaseEB. Incoming messages reach
 * dispatchMessage through a handler that holds the service weakly. The registration codes update
 * the per-process map, and all other codes are copied to the chosen targets. The binder returned
 * by onBind comes from the Messenger created in onCreate, so onCreate must run before any bind.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.BaseApplicationLogic;
import com.zallarix.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessengerService extends Service {

    /**
     * Reply Messengers keyed by the "pid" string each client sends. A process that registers twice
     * gets two entries in its list.
     */
    private ArrayMap<String, List<Messenger>> messengersByProcess = new ArrayMap<>(2);
    /**
     * Scratch list rebuilt on every broadcast to "all". The same object is returned each time, so
     * its contents only hold until the next broadcast.
     */
    private List<Messenger> allMessengers = new ArrayList<>(5);
    private static BaseApplicationLogic applicationLogic;
    private Messenger messenger;
    private MessengerHandler handler;

    public MessengerService() {

    }

    public static BaseApplicationLogic initApplicationLogic(AppContext application) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "getApplicationLogic = " + applicationLogic);
        }
        applicationLogic = new BaseApplicationLogic();
        applicationLogic.init(application);
        return applicationLogic;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "onCreate");
        }
        // The guard means the handler and Messenger are created once per service instance.
        if (handler == null) {
            handler = new MessengerHandler(this);
            messenger = new Messenger(handler);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "onDestroy");
        }
    }

    /**
     * Holds the service through a WeakReference, so messages that arrive after the service is
     * collected are dropped rather than dispatched.
     */
    private static class MessengerHandler extends Handler {
        private WeakReference<MessengerService> serviceRef;

        public MessengerHandler(MessengerService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serviceRef.get() != null) {
                serviceRef.get().dispatchMessage(msg);
            }
        }
    }

    /**
     * Routes by msg.what. The two registration codes change the map using the sender's replyTo,
     * and every other code is treated as an event whose target comes from the "data" parcel.
     */
    private void dispatchMessage(Message msg) {

        Bundle bundle = msg.getData();
        Messenger sourceMessenger = msg.replyTo;

        switch (msg.what) {
            case BaseEB.MSG_REGISTER_MESSENGER:
            case BaseEB.MSG_UNREGISTER_MESSENGER:
                registerOrUnregisterMessenger(msg.what, bundle, sourceMessenger);
                break;
            default:
                List<Messenger> targetMessengers = getTargetMessengers(bundle);
                sendToMessengers(msg, targetMessengers);
                break;
        }

    }

    /**
     * Each target gets its own copy of the message: the one being handled is still in use, and a
     * target in this same process would otherwise be handed a message that is in use.
     */
    private void sendToMessengers(Message msg, List<Messenger> messengers) {
        if (messengers == null) {
            return;
        }

        for (int i = 0; i < messengers.size(); i++) {
            Messenger messenger = messengers.get(i);
            if (messenger == null) {
                return;
            }
            try {
                messenger.send(Message.obtain(msg));
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("MessengerService", e);
                }
            }
        }

    }

    private void registerOrUnregisterMessenger(int what, Bundle bundle, Messenger sourceMessenger) {
        // With no bundle the key is the empty string. A bundle without "pid" gives a null key
        // instead.
        String pid = ""; //客户端（h5的进程、主进程），建立连接的时候放的进程名称
        if (bundle != null) {
            pid = bundle.getString("pid");
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "registerOrUnregisterMessenger pid = " + pid + " pid2 = " + android.os.Process.myPid());
        }

        List<Messenger> messengers = messengersByProcess.get(pid);

        // Register creates the list for a new process name lazily. Any other code reaching here is
        // the unregister code, which acts only if that name already has a list.
        if (what == BaseEB.MSG_REGISTER_MESSENGER) {
            if (messengers == null) {
                messengers = new ArrayList<>();
                messengersByProcess.put(pid, messengers);
            }
            // There is no duplicate check, so a Messenger registered twice receives each event
            // twice.
            messengers.add(sourceMessenger);
        } else {
            if (messengers != null) {
                messengers.remove(sourceMessenger);
                messengers.clear();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }


    private List<Messenger> getTargetMessengers(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // The class loader must be set before unparcelling, or the bundle cannot find BaseEB's
        // CREATOR for a message built in another process.
        bundle.setClassLoader(BaseEB.class.getClassLoader());
        BaseEB eb = bundle.getParcelable("data");

        String targetProcess = "";
        // A missing "data" entry leaves the target as the empty string, which matches only
        // Messengers registered with an empty pid.
        if (eb != null) {
            targetProcess = eb.getProcessName();
        }

        List<Messenger> targetMessengers;
        // Example: with "main" holding one Messenger and "h5" holding two, "all" yields a list of
        // three. The sender's own process is included.
        if (TextUtils.equals(targetProcess, "all")) {  //如果是发送到进程名为all的进程里，那么就给所有的消息分别发送一遍msg
            targetMessengers = allMessengers;
            targetMessengers.clear();
            for (int i = 0; i < messengersByProcess.size(); i++) {
                if (messengersByProcess.valueAt(i) != null) {
                    targetMessengers.addAll(messengersByProcess.valueAt(i));
                }
            }
        } else {
            // Any other name is an exact lookup. An unknown name returns null, and
            // sendToMessengers then sends nothing.
            targetMessengers = messengersByProcess.get(targetProcess);
        }

        return targetMessengers;
    }

    @Override
    public IBinder onBind(Intent intent) {

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "onBind");
        }

        // Every client shares the one Messenger built in onCreate.
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "onUnbind");
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "onRebind");
        }

        super.onRebind(intent);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("MessengerService", "unbindService");
        }
        super.unbindService(conn);
    }
}
