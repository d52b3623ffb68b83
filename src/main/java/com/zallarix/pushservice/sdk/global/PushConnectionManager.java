/*
 * Keeps this device's MQTT push connection up and turns incoming MQTT messages into broadcasts to
 * apps. start() runs InitThread, which recovers device data and, once the device manager is ready,
 * copies the device id and key and starts ClientThread. ClientThread fetches the broker URL over
 * HTTP, builds or rebuilds the client, registers this object as callback, connects asynchronously
 * and subscribes on success. Failures go to connectionLost, which arms a wake-up alarm that fires
 * the RETRY_NETWORK broadcast, and retryConnection chooses which thread to restart. These threads
 * share the thread fields, mMqttAsyncClient and the static PushSettings.MQTT_SERVER_URL.
 */
package com.zallarix.pushservice.sdk.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Base64;

import com.zallarix.androiddns.ZallarixDNSClient;
import com.zallarix.androiddns.ZallarixDNSOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import com.zallarix.pushservice.sdk.shared.BroadcastUtil;
import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.MessagePackObjectMapper;
import com.zallarix.pushservice.sdk.shared.Misc;
import com.zallarix.pushservice.sdk.shared.data.CommonContentMessage;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;
import com.zallarix.pushservice.sdk.shared.data.PushMessage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;

import org.slf4j.Logger;

/**
 * Paho calls connectionLost, messageArrived and deliveryComplete on this object once ClientThread
 * passes it to setCallback.
 */
public class PushConnectionManager implements MqttCallback {
    static Logger mLogger = LogProxy.getLogger(PushConnectionManager.class);

    ZallarixPushService mPushService;

    String mMqttClientId;

    /**
     * Base64 AES key for personal (non-group) messages, copied from the device manager by
     * InitThread.
     */
    private String mEncryptionKey;

    /**
     * Null until the first ClientThread run, which is why isStartToConnect and onDestroy check for
     * null.
     */
    PushMqttClient mMqttAsyncClient;
    private MqttConnectOptions mMqttConnectOptions;

    private IMqttToken mIMqttToken;


    /**
     * retryConnection reads these thread references through isAlive() so that a second copy of a
     * running thread is not started.
     */
    private InitThread mInitThread = null;
    private ClientThread mClientThread = null;

    private ZallarixDNSClient mZallarixDNSClient = null;

    class InitThread extends Thread {
        @Override
        public void run() {
            // When data is already ready this thread ends without starting ClientThread;
            // retryConnection covers that case by starting ClientThread itself.
            if (mPushService.mGlobalDeviceManager.isReady) {
                return;
            }
            try {
                // An exception from recovery is logged as missing network data and handed to
                // connectionLost, so the alarm retries later.
                mPushService.mGlobalDeviceManager.recoverData();
                // If recovery returns without error but the manager is still not ready, no client
                // thread is started and no alarm is set from here.
                if (mPushService.mGlobalDeviceManager.isReady) {
                    mMqttClientId = mPushService.mGlobalDeviceManager.deviceId;
                    mEncryptionKey = mPushService.mGlobalDeviceManager.encryptionKey;

                    // start connect
                    mClientThread = new ClientThread();
                    mClientThread.start();
                }
            } catch (Exception exception) {
                mLogger.debug("Cannot retrieve basic information from network. Push service will not start working until network is available and relevant meta data are downloaded.", exception);
                connectionLost(exception);
            }
        }
    }


    class ClientThread extends Thread {
        @Override
        public void run() {
            try {
                // Asks the device-server endpoint for this device's broker URL, passing the client
                // id as the id query parameter (for id "abc" the URL ends in "?id=abc"). The
                // response body is used as the URL.
                Request request = new Request.Builder()
                        .url(mZallarixDNSClient.resolveURLString(PushSettings.API_URL_GET_DEVICE_SERVER)+ "?id=" + mMqttClientId)
                        .build();
                String url = ZallarixHttpClient.getClient().newCall(request).execute().body().string();
                LogUtil.printLog("dns server result = " + url);
                // A client that already exists is reused here, so a changed URL only takes effect
                // when the client is null or is rebuilt below.
                PushSettings.MQTT_SERVER_URL = url;
                if(mMqttAsyncClient == null){
                    LogUtil.printLog(PushSettings.MQTT_SERVER_URL + " mMqttClientId:" + mMqttClientId);
                    mLogger.info("server url " + PushSettings.MQTT_SERVER_URL);
                    mMqttAsyncClient = new PushMqttClient(mZallarixDNSClient.resolveURLString(PushSettings.MQTT_SERVER_URL), mMqttClientId, null, new AlarmPingSender(mPushService));
                }

                // A live or in-progress session is disconnected (timeout in seconds times 1000
                // gives milliseconds), closed and replaced, so connect is never issued on a client
                // that is already busy.
                if (mMqttAsyncClient.isConnected() || mMqttAsyncClient.isConnecting()) {
                    // do disconnection at first
                    mLogger.info("Actively disconnecting from MQTT server.");
                    mMqttAsyncClient.disconnect(PushSettings.disconnectTimeout * 1000);
                    mMqttAsyncClient.close();
                    mMqttAsyncClient = new PushMqttClient(mZallarixDNSClient.resolveURLString(PushSettings.MQTT_SERVER_URL), mMqttClientId, null, new AlarmPingSender(mPushService));
                }

                // The callback is set before connect so that messages and losses on the new
                // session reach this object from the start.
                mMqttAsyncClient.setCallback(PushConnectionManager.this);
                mIMqttToken = mMqttAsyncClient.connect(mMqttConnectOptions, null, new IMqttActionListener() {


                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        mLogger.info("MQTT Connection established.");
                        try {
                            // Resets the retry back-off and cancels any pending retry alarm, so a
                            // stale alarm does not restart an established connection.
                            PushSettings.resetWakeUpNetworkRetryInterval();
                            AlarmManager alarmManager = (AlarmManager) mPushService.getSystemService(Context.ALARM_SERVICE);
                            alarmManager.cancel(mRetryNetworkPendingIntent);


                            // QoS 1 subscription to the personal topic; group topics are
                            // "group_<id>". Status 4 subscribes, status 5 unsubscribes, and other
                            // statuses are left untouched before clearQuitGroups runs.
                            mMqttAsyncClient.subscribe("personal_" + mMqttClientId, 1);

                            for (Map.Entry<String, GroupInfo> entry : mPushService.mGlobalDeviceManager.groups.entrySet()) {
                                if (entry.getValue().status == 4) {
                                    mMqttAsyncClient.subscribe("group_" + entry.getValue().id, 1);
                                    mLogger.trace("Subscribed to group_" + entry.getValue().id);
                                } else if (entry.getValue().status == 5) {
                                    mMqttAsyncClient.unsubscribe("group_" + entry.getValue().id);
                                    mLogger.trace("Unsubscribed to group_" + entry.getValue().id);
                                }
                            }

                            mPushService.mGlobalDeviceManager.clearQuitGroups();
                        } catch (MqttException exception) {
                            mLogger.debug("Failed on Subscription.");
                            exception.printStackTrace();

                            // retry for connection if cannot connect
                            connectionLost(exception);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        mLogger.debug("Failed on Connection.");

                        // retry for connection if cannot connect
                        connectionLost(exception);
                    }

                    public void onNotExecuted(IMqttToken asyncActionToken) {

                    }
                });
            } catch (MqttException e) {
                mLogger.info("MQTT Network Error " + e.getMessage());
                LogUtil.printLog("MqttException:" + e.getMessage());
                // do retries
                connectionLost(e);
            } catch (IOException e) {
                mLogger.info("IOException " + e.getMessage());
                LogUtil.printLog("IOException:" + e.getMessage());
                // do retries
                connectionLost(e);
            }catch (Exception e){
                mLogger.info("Exception " + e.getMessage());
                LogUtil.printLog("Exception:" + e.getMessage());
                connectionLost(e);
            }
        }
    }

    /**
     * The same PendingIntent is set by connectionLost and cancelled in onSuccess. Because its
     * request code and intent match, cancel removes the alarm that set created.
     */
    PendingIntent mRetryNetworkPendingIntent = null;
    private static final int RETRY_NETWORK_PENDING_INTENT_REQUEST_CODE = 1911;


    public PushConnectionManager(ZallarixPushService service) {
        mPushService = service;

        // Connection settings come from PushSettings. The user name has the form "0|<device
        // name>|<SDK_INT>", for example "0|devicename|30".
        mMqttConnectOptions = new MqttConnectOptions();
        mMqttConnectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        mMqttConnectOptions.setConnectionTimeout(PushSettings.mqttConnectionTimeout);
        mMqttConnectOptions.setKeepAliveInterval(PushSettings.keepAliveInterval);

        mMqttConnectOptions.setCleanSession(PushSettings.cleanSession);
        mMqttConnectOptions.setUserName("0" + "|" + Misc.getDeviceName() + "|" + Build.VERSION.SDK_INT);
        mLogger.info("PushConnectionManager "+mMqttConnectOptions.getUserName());

        Intent intent = new Intent();
        intent.setAction("com.zallarix.pushservice.sdk.action.RETRY_NETWORK");
        // Restricting the retry intent to this app's package means only its own receiver gets the
        // retry broadcast.
        intent.setPackage(mPushService.getPackageName());
        mRetryNetworkPendingIntent = PendingIntent.getBroadcast(mPushService, RETRY_NETWORK_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mZallarixDNSClient = new ZallarixDNSClient(new ZallarixDNSOptions(),mPushService);
    }

    /**
     * Must run before retryConnection, which calls isAlive() on mInitThread.
     */
    public void start() {
        mInitThread = new InitThread();
        mInitThread.start();
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Schedules a retry broadcast through an alarm, so connecting is tried again until it succeeds.
        cause.printStackTrace();
        mLogger.error("Connection Lost " + cause.getMessage());
        // Cancelling before set keeps at most one retry alarm pending for this PendingIntent.
        AlarmManager alarmManager = (AlarmManager) mPushService.getSystemService(Context.ALARM_SERVICE);

        // cancel previous alarm
        alarmManager.cancel(mRetryNetworkPendingIntent);

        int interval = PushSettings.getWakeUpNetworkRetryInterval();
        long now = System.currentTimeMillis();
        // The interval is in seconds; for example, 30 gives a triggerTime of now + 30000 ms.
        // RTC_WAKEUP fires even while the device sleeps.
        long triggerTime = now + interval * 1000;

        mLogger.info("Connection Lost, will retry in " + interval + " seconds.");

        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, mRetryNetworkPendingIntent);
    }

    /**
     * Restarts InitThread when data is not ready and InitThread is idle. When data is ready and
     * ClientThread has finished without a live or connecting client, a new ClientThread is
     * started. In every other case it only logs.
     */
    public void retryConnection() {
        if (!mPushService.mGlobalDeviceManager.isReady && !mInitThread.isAlive()) {
            mInitThread = new InitThread();
            mInitThread.start();
        } else if (mPushService.mGlobalDeviceManager.isReady
                && mClientThread != null && !mClientThread.isAlive()
                && (mMqttAsyncClient == null || !mMqttAsyncClient.isConnected() && !mMqttAsyncClient.isConnecting())) {
            // retry connect
            mClientThread = new ClientThread();
            mClientThread.start();
        } else {
            mLogger.info("Will not retry connection as connection is either established or undergo.");
        }
    }

    public void reloadGroup() {
        mLogger.info("Reloading GroupInfo to sync with server.");
        // Marks data for reload from storage; what happens next depends on which branch
        // retryConnection takes.
        mPushService.mGlobalDeviceManager.shouldReloadDataFromStorage();
        retryConnection();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The MQTT payload is MessagePack-decoded into a PushMessage before its type is checked.
        PushMessage pushMessage = MessagePackObjectMapper.parse(message.getPayload(), PushMessage.class);
        LogUtil.printLog("push message received");
        mLogger.trace("Push Message received. isGroup:" + pushMessage.isGroup + ", targetId:" + pushMessage.targetId + ", type:" + pushMessage.type);

        // For type 1, a group message uses the key of the known group with that targetId, and a
        // personal message uses the device key.
        if (pushMessage.type == 1) {
            // decrypt
            String encryptionKey = null;


            if (pushMessage.isGroup) {
                if (mPushService.mGlobalDeviceManager.groups.containsKey(pushMessage.targetId)) {
                    encryptionKey = mPushService.mGlobalDeviceManager.groups.get(pushMessage.targetId).encryptionKey;
                }

            } else {
                encryptionKey = mEncryptionKey;
            }

            // The message is dropped with only a warning when no key is found, for example for a
            // group that is not yet synced.
            if (encryptionKey == null) {
                mLogger.warn("A new message received but the corresponding key to descrpyt is not found, this is probably due to a delayed sync of group subscription. GroupId: " + pushMessage.targetId);
            } else {

                // AES-CBC with PKCS5 padding, using the Base64-decoded key and the message's
                // Base64 IV. Crypto exceptions propagate out of messageArrived to Paho.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(encryptionKey, Base64.DEFAULT), "AES"), new IvParameterSpec(Base64.decode(pushMessage.iv, Base64.DEFAULT)));


                // The ciphertext is replaced in place by the plaintext, so the broadcast carries
                // decrypted bytes.
                pushMessage.payload = cipher.doFinal(pushMessage.payload);

                // For style 1 the plaintext is itself MessagePack and is decoded into a
                // CommonContentMessage.
                if (pushMessage.style == 1) {
                    pushMessage.commonContentMessage = MessagePackObjectMapper.parse(pushMessage.payload, CommonContentMessage.class);
                }

                // send broadcast
                Intent intent = new Intent();
                intent.setAction("com.zallarix.pushservice.sdk.event.RECEIVE_PUSH_MESSAGE");
                intent.setPackage(pushMessage.packageName);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the target package receive the message even
                // if it has not been launched yet.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.putExtra("APP_PUSH_MESSAGE", pushMessage);
                BroadcastUtil.sendBroadcastResponseAsService(mPushService, intent);
                mLogger.trace("Send broadcast");
            }
        } else if (pushMessage.type == 2) {
            if (pushMessage.action == 3) {
                mLogger.debug("SYNC action received. Will disconnect and load data from internet.");
                mPushService.mGlobalDeviceManager.shouldReloadDataFromNetwork();
                retryConnection();
            }
        }
    }

    /**
     * Left empty because nothing in this class publishes.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    /**
     * Only a live or connecting client is forcibly disconnected (1 ms timeout) and closed; an
     * MqttException is logged rather than rethrown.
     */
    public void onDestroy() {
        try {
            if (mMqttAsyncClient != null && (mMqttAsyncClient.isConnected() || mMqttAsyncClient.isConnecting())) {
                mMqttAsyncClient.disconnectForcibly(1);

                mMqttAsyncClient.close();
                mLogger.info("Forcing Client to close.");
            }

        } catch (MqttException exception) {
            mLogger.warn("Cannot force client to close onDestroy()", exception);
        }
    }

    /**
     * True while a client exists and is connected or connecting.
     */
    public boolean isStartToConnect() {
        return mMqttAsyncClient != null && (mMqttAsyncClient.isConnected() || mMqttAsyncClient.isConnecting());
    }
}
