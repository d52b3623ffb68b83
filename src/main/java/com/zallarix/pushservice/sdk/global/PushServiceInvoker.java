/*
 * Receives start broadcasts and launches the push service and, optionally, the hot-patch service
 * on background threads. A SERVICE_START_SIGNAL broadcast only records its DY_PACKAGE extra in
 * Misc.PACKAGE, and every other action starts PushServiceStarter. PushServiceStartController holds
 * static state (a flag, a timer and a cached intent) that decides whether another package's push
 * service is used. adjustSelectedPkgName caches the start intent and arms a 5-second timeout, and
 * updateControllerFlag either settles on the other package or replays the cached intent locally.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallarix.pushservice.sdk.global.hotpatch.HotPatchService;
import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.Misc;
import com.zallarix.pushservice.sdk.shared.data.HotPatchMetaData;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;

public class PushServiceInvoker extends BroadcastReceiver {
    static Logger mLogger = LogProxy.getLogger(PushServiceInvoker.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action falls to the else branch, because equals is called on the literal.
        if("com.zallarix.pushservice.sdk.action.SERVICE_START_SIGNAL".equals(intent.getAction())) {
            Misc.PACKAGE = intent.getStringExtra("DY_PACKAGE");
        } else {
            new Thread(new PushServiceStarter(context,intent)).start();
            final  HotPatchMetaData hotPatchMetaData = new HotPatchMetaData(context);
            // The hot-patch service is started only while HotPatchMetaData reports its switch as
            // on.
            if(hotPatchMetaData.isSwitchOn()) {
                new Thread(new HotPatchServiceStarter(context,intent)).start();
            }

        }
    }


    class HotPatchServiceStarter implements Runnable{
        private Context mContext;
        private Intent mInvokedIntent;
        HotPatchServiceStarter(Context context, Intent invokedIntent){
            mContext = context;
            mInvokedIntent = invokedIntent;
        }

        @Override
        public void run() {
            Log.e("pushsdk", "PushServiceInvoker HotPatchServiceStarter start service:");
            Intent intent = new Intent();
            // An explicit component in this app's own package targets its HotPatchService.
            // Exceptions from startService, such as background-start restrictions on newer Android
            // versions, are caught and logged.
            intent.setComponent(new ComponentName(mContext.getPackageName(),
                    HotPatchService.class.getName()));
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            try {
                mContext.startService(intent);
            }
            catch (Exception ex) {
                mLogger.info("exception in startService :" + ex.getMessage());
            }
        }
    }



    public static class PushServiceStartController{
        private static final int FLAG_INIT = 0;
        private static final int FLAG_RECEIVED = 1;
        private static final int FLAG_NOT_RECEIVED = -1;

        static Timer mTimer = null;
        static Intent mCachedIntent = null;

        /**
         * FLAG_INIT holds until updateControllerFlag runs; the code never sets it back to
         * FLAG_INIT.
         */
        private static int mControllerFlag = FLAG_INIT;

        private static String getReadableFlag(){
            String result = "";
            switch (mControllerFlag){
                case FLAG_INIT:
                    result = "[init]";
                    break;
                case FLAG_RECEIVED:
                    result = "[received]";
                    break;
                case FLAG_NOT_RECEIVED:
                    result = "[not received]";
                    break;
                default:
                    result = "[not define: "+mControllerFlag+"]";
                    break;
            }
            return result;
        }

        /**
         * An empty package name or this app's own name returns self. In the init state the intent
         * is cached and pkgName is returned; in the not-received state self is returned. For
         * example, with self "a", pkgName "b" and no broadcast within 5 s, "b" is returned now,
         * the timer then switches the flag, and later calls return "a".
         */
        public static String adjustSelectedPkgName(final Context context, Intent intent, String pkgName){
            String selfPkgName = context.getPackageName();

            if(TextUtils.isEmpty(pkgName) || pkgName.equals(selfPkgName)){
                mLogger.info("PushServiceStartController, adjustSelectedPkgName, pickSelf, " + pkgName);
                return selfPkgName;
            }

            mLogger.info("PushServiceStartController, adjustSelectedPkgName, "+getReadableFlag()+", " + pkgName);
            switch (mControllerFlag){
                case FLAG_INIT:
                    // The latest intent replaces any earlier one, so only one intent is replayed
                    // on timeout.
                    mCachedIntent = intent;
                    // The timer is created once per waiting window; repeated calls only refresh
                    // the cached intent.
                    if(mTimer == null){
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mLogger.warn("PushServiceStartController, timeout, " + mCachedIntent);
                                // On timeout the flag switches to not-received and the cached
                                // intent is started locally.
                                updateControllerFlag(context, false);
                                mTimer = null;
                            }
                        }, 5 * 1000L);
                    }
                    break;
                case FLAG_NOT_RECEIVED:
                    return selfPkgName;
            }

            return pkgName;
        }

        /**
         * When a broadcast from another package arrives, Misc.PACKAGE is filled with this package
         * if empty, then the pending timeout and cached intent are dropped. Otherwise the cached
         * intent is replayed once through PushServiceStarter and cleared.
         */
        public static void updateControllerFlag(final Context context, boolean isReceivedBroadcastFromOthers){
            mLogger.debug("updateControllerFlag, receivedFlag="+isReceivedBroadcastFromOthers+", "+((mCachedIntent == null)?"null":"something"));

            mControllerFlag = (isReceivedBroadcastFromOthers == true)?FLAG_RECEIVED:FLAG_NOT_RECEIVED;

            if(mControllerFlag == FLAG_RECEIVED){
                if (TextUtils.isEmpty(Misc.PACKAGE)) {
                    Misc.PACKAGE = context.getPackageName();
                    mLogger.error("DY_PACKAGE receive broadcast " + Misc.PACKAGE);
                }

                if(mTimer != null){
                    mTimer.cancel();
                    mTimer = null;
                }
                mCachedIntent = null;
            }else{
                if(mCachedIntent != null){
                    new Thread(new PushServiceStarter(context,mCachedIntent)).start();
                    mCachedIntent = null;
                }
            }
        }
    }
}
