/*
 * Keeps the device's push identity (device id and encryption key) and its group subscriptions,
 * loading them from shared preferences or from a register request to the server. recoverData picks
 * the source according to the force-sync flag, marks the manager ready, sends pending join and
 * quit requests to the server, then sends bound info to applications that asked to bind while it
 * was not ready. The groups map is shared between the callers of joinGroups and quitGroups and the
 * sync loop, and changes are written back as a serialized string under KEY_GROUPS. Statuses 1 and
 * 2 wait for the server; statuses 4 and 5 are settled.
 */
package com.zallarix.pushservice.sdk.global;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.zallarix.androiddns.ZallarixDNSClient;
import com.zallarix.androiddns.ZallarixDNSOptions;
import com.zallarix.pushservice.sdk.global.apidata.APIJoinGroupResponse;
import com.zallarix.pushservice.sdk.global.apidata.APIQuitGroupResponse;
import com.zallarix.pushservice.sdk.global.apidata.APIRegisterResponse;
import com.zallarix.pushservice.sdk.shared.LogProxy;
import com.zallarix.pushservice.sdk.shared.data.BoundApplicationInfo;
import com.zallarix.pushservice.sdk.shared.data.GroupInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;

/* Group status values: 1 = requesting to join, 2 = requesting to quit, 4 = joined, 5 = quit */
public class GlobalDeviceManager
{
    /* Package application is working on */
    String packageName;
    /* Device ID assigned by server */
    String deviceId;
    /* Device name registered in server */
    String deviceName;
    /* Encryption key assigned by server */
    String encryptionKey;
    /* App joined groups */
    Map<String, GroupInfo> groups;
    /* If basic device information is ready */
    boolean isReady;
    /* Preference storage */
    private SharedPreferences mSharedPreferences;

    /**
     * Every read and write in this class opens this preference file with MODE_MULTI_PROCESS.
     */
    public static final String PREFERENCE_STORAGE_NAME = "ZALLARIX_PUSH_STORAGE";
    public static final String KEY_ENCRYPTION_KEY = "encryption_key";
    public static final String KEY_DEVICE_ID = "device_id";
    /* When set, basic data is loaded from network instead of local storage. */
    public static final String KEY_FORCE_SYNC = "force_sync";

    /* Contains the basic device information for binding applications */
    public BoundApplicationInfo getRegisteredDeviceInfo(String packageName) {
        // The info carries only the current deviceId, which is null until a recovery has loaded
        // one.
        BoundApplicationInfo info = new BoundApplicationInfo();
        info.deviceId = this.deviceId;

        return info;
    }

    /* Group joining data to save */
    public static final String KEY_GROUPS = "key_groups";

    ZallarixPushService mPushService;

    public GlobalDeviceManager(ZallarixPushService service)
    {
        this.mPushService = service;
        this.isReady = false;
        // A ConcurrentHashMap iterator does not throw when entries are added or changed during
        // iteration, so the sync loop can walk the map while group requests arrive.
        this.groups = new ConcurrentHashMap<String, GroupInfo>();
        this.mZallarixDNSClient = new ZallarixDNSClient(new ZallarixDNSOptions(), mPushService);
    }

    private static Logger mLogger = LogProxy.getLogger(GlobalDeviceManager.class);

    ZallarixDNSClient mZallarixDNSClient;

    /* Recover device data from either network or SP */
    /* @return true if everything is fine or false if we lose basic necessary data */
    public boolean recoverData() throws IOException
    {
        boolean recovered;
        // The flag is set by shouldReloadDataFromNetwork and makes recovery skip the stored values
        // entirely.
        if (mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).getBoolean(KEY_FORCE_SYNC, false))
        {
            // Force reload from server
            recovered = recoverFromNetwork();
        }
        else
        {
            // Try loading from SP first
            recovered = recoverFromSharedPreference() || recoverFromNetwork();
        }


        if (recovered)
        {
            // If syncGroupSubscription throws, recoverData exits with isReady already true, and
            // queued bindings are not sent in this call.
            isReady = true;

            /* On success syncing basic data, we will cancel force sync signal. */
            mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(KEY_FORCE_SYNC, false).commit();


            syncGroupSubscription();
            onSuccessRecover();
        }

        // When recovery fails, this returns the earlier isReady value, which is false unless a
        // previous call succeeded and no reload was requested since.
        return isReady;
    }

    /* Mark basic data as not ready so that it is reloaded on next recovery. */
    public void shouldReloadDataFromStorage()
    {
        // Only the flag changes; the loaded fields keep their values, and bindApplication queues
        // packages until recoverData succeeds again.
        isReady = false;
    }

    /* Mark basic data as not ready and force it to be downloaded from server on next recovery. */
    public void shouldReloadDataFromNetwork()
    {
        isReady = false;
        // commit writes synchronously, so the flag is stored before this method returns.
        mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean(KEY_FORCE_SYNC, true).commit();
    }

    /* Try loading basic device data from SP */
    private boolean recoverFromSharedPreference()
    {

        mSharedPreferences = mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS);
        boolean loaded = false;

        // Without a stored device id nothing is read, so the fields keep whatever an earlier
        // recovery left in them.
        if (mSharedPreferences.contains(KEY_DEVICE_ID))
        {
            deviceId = mSharedPreferences.getString(KEY_DEVICE_ID, null);
            encryptionKey = mSharedPreferences.getString(KEY_ENCRYPTION_KEY, null);
            String groupString = mSharedPreferences.getString(KEY_GROUPS, null);

            if (groupString != null)
            {
                // putAll merges stored groups over the in-memory ones; entries that exist only in
                // memory stay.
                groups.putAll(GroupInfo.parse(groupString));
            }
        }

        // The check reads the fields rather than only the values just read, so values left from an
        // earlier recovery also count as loaded.
        if (deviceId != null && encryptionKey != null)
        {
            loaded = true;
            mLogger.info("Basic Push data is recovered from local storage.");
        } else
        {
            mLogger.info("Basic Push data is not found in local storage. Will connect internet to obtain.");
        }

        return loaded;
    }

    /* Connect to server and retrieve basic device data */
    private boolean recoverFromNetwork() throws IOException
    {
        boolean loaded = false;

        /* Assemble device name and package name */
        deviceName = Settings.Secure.getString(mPushService.getContentResolver(), Settings.Secure.ANDROID_ID) + "_" + Build.SERIAL;
        // The package name is appended below directly after deviceName, inside the same deviceName
        // parameter.
        packageName = mPushService.getPackageName();

	        /* URL Formation */
        String url = mZallarixDNSClient.resolveURLString(PushSettings.API_URL_REGISTER_DEVICE) + "?deviceName=" + deviceName + packageName;

	        /* Network operation */
        OkHttpClient client = ZallarixHttpClient.getClient();
        Request request = new Request.Builder().url(url).build();
        mLogger.info("Bound recover form network");
        // The call is synchronous and blocks this thread; an IOException leaves through
        // recoverData.
        Response response = client.newCall(request).execute();


	        /* Get response string */
        String responseString = response.body().string();
        Gson gson = new Gson();

	        /* Parse response string to result class */
        APIRegisterResponse result = gson.fromJson(responseString, APIRegisterResponse.class);

        // Data is accepted only when the HTTP status is a success and the body parsed to a
        // non-null object.
        if (response.isSuccessful() && result != null)
        {
            loaded = true;
            deviceId = result.deviceId;
            encryptionKey = result.encryptionKey;

            Map<String, GroupInfo> registeredGroups = new HashMap<String, GroupInfo>();


            // When the server sends no group array, local statuses are left untouched.
            if (result.groups != null)
            {
                for (int i = 0; i < result.groups.length; i++)
                {
                    // Groups registered on server are joined
                    GroupInfo groupInfo = new GroupInfo(result.groups[i].id, 4,  result.groups[i].encryptionKey);
                    registeredGroups.put(groupInfo.id, groupInfo);
                    groups.put(groupInfo.id, groupInfo);
                }

                // This walks the local groups, including the ones just put, so any group not
                // listed by the server, even a pending join, becomes quit; for example, local
                // {a:1, b:4} with server [b] gives a:5 and b:4, and sync then skips a.
                for (Map.Entry<String, GroupInfo> entry : groups.entrySet())
                {
                    if (!registeredGroups.containsKey(entry.getKey()))
                    {
                        // Local groups unknown to server are marked quit
                        groups.get(entry.getKey()).status = 5;
                    }
                }
            }

		        /* Store data to local storage */
            SharedPreferences.Editor editor = mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit();

            // The id, key and reconciled groups are written in one commit, so the next recovery
            // can use storage.
            editor.putString(KEY_ENCRYPTION_KEY, encryptionKey);
            editor.putString(KEY_DEVICE_ID, deviceId);
            editor.putString(KEY_GROUPS, GroupInfo.serialize(groups));
            editor.commit();


            mLogger.info("Basic Push data is recovered from network.");

            /* Clear up retry interval accumulated */
            PushSettings.resetWakeUpNetworkRetryInterval();
        }
        else
        {
            mLogger.info("Basic Push data failed to recover from network. Will retry when network is available.");
        }

        return loaded;
    }

    /* Send broadcast to Application as bridge event */
    private void sendBoundApplicationInfo(String targetPackage)
    {
        mLogger.info("Sending bound info to " + targetPackage);

        Intent boundEvent = new Intent();
        boundEvent.setAction("com.zallarix.pushservice.sdk.event.BIND_APPLICATION_SUCCESS");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an application in the stopped
        // state, and setPackage limits delivery to the target.
        boundEvent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        boundEvent.putExtra("BOUNDED_APPLICATION_INFO", mPushService.mGlobalDeviceManager.getRegisteredDeviceInfo(targetPackage));
        boundEvent.setPackage(targetPackage);

        mPushService.sendBroadcast(boundEvent);
    }

    /* Called after basic data is recovered */
    private void onSuccessRecover()
    {
        // Sends every package queued by bindApplication while not ready, then empties the queue so
        // none is sent twice.
        if (mPushService.queuedBindingApplicationPackages.size() != 0)
        {
            for (String targetPackage : mPushService.queuedBindingApplicationPackages)
            {
                sendBoundApplicationInfo(targetPackage);
            }

            mPushService.queuedBindingApplicationPackages.clear();
        }
    }

    /* Bind an application */
    public void bindApplication(String targetPackage)
    {
        // Before the first successful recovery there is no device id to send, so the package waits
        // in the service's queue.
        if (this.isReady)
        {
            sendBoundApplicationInfo(targetPackage);
        }
        else
        {
            mPushService.queuedBindingApplicationPackages.add(targetPackage);
        }
    }



    /* Synchronize pending group status changes with server */
    private void syncGroupSubscription() throws IOException
    {
        mLogger.info("Start syncing group subscription.");
        OkHttpClient client = ZallarixHttpClient.getClient();
        List<String> failedGroups = new ArrayList<String>();

        Iterator<Map.Entry<String, GroupInfo>> entryIterator = groups.entrySet().iterator();
        while (entryIterator.hasNext())
        {
            GroupInfo groupInfo = entryIterator.next().getValue();


            // Groups at 4 or 5 need no server call.
            if (groupInfo.status == 4 || groupInfo.status == 5)
            {
                continue;
            }

            Request request = null;
            switch (groupInfo.status)
            {
                case 1:
                    request = new Request.Builder().url(mZallarixDNSClient.resolveURLString(PushSettings.API_URL_JOIN_GROUP) + "?deviceId=" + deviceId + "&groupId=" + groupInfo.id).build();
                    break;

                case 2:
                    request = new Request.Builder().url(mZallarixDNSClient.resolveURLString(PushSettings.API_URL_QUIT_GROUP) + "?deviceId=" + deviceId + "&groupId=" + groupInfo.id).build();
                    break;

                default:
                    break;
            }

            if (request != null) {
                // A failure here throws out of the loop; groups handled earlier keep the statuses
                // already saved, and later pending groups stay pending.
                Response response = client.newCall(request).execute();
                Gson gson = new Gson();
                switch (groupInfo.status)
                {
                    case 1:

                        APIJoinGroupResponse joinResult = gson.fromJson(response.body().string(), APIJoinGroupResponse.class);

                        /* Success case */
                        if (joinResult.success)
                        {
                            mLogger.info("Successfully joined group: " + joinResult.id);
                            groupInfo.encryptionKey = joinResult.encryptionKey;
                            groupInfo.status = 4;
                        }
                        else
                        {
                            // Drop the group that could not be joined
                            entryIterator.remove();
                            mLogger.warn("Failed to join group: " + groupInfo.id + ", error: " + joinResult.error);
                        }
                        break;
                    case 2:
                        APIQuitGroupResponse quitResult = gson.fromJson(response.body().string(), APIQuitGroupResponse.class);

                        if (quitResult.success)
                        {
                            mLogger.info("Successfully quit group: " + quitResult.id);
                            groupInfo.status = 5;
                        }
                        else
                        {
                            // A failed quit stays at status 2 for a later sync, and is recorded so
                            // the check below does not start another pass because of it.
                            failedGroups.add(groupInfo.id);
                            mLogger.debug("Failed to quit group: " + groupInfo.id + ", error: " + quitResult.error);
                        }
                        break;
                }


                // Save sync status to local storage
                mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putString(KEY_GROUPS, GroupInfo.serialize(groups)).commit();
            }
        }

        // If there is new request for group status change while syncing, redo the action
        boolean changedOnSyncing = false;
        for (Map.Entry<String, GroupInfo> entry : groups.entrySet())
        {
            int groupStatus = entry.getValue().status;
            // Any other status that is not settled was set by joinGroups or quitGroups during this
            // pass, or was missed by the iterator; a new pass handles it, and passes repeat until
            // none remain.
            if (groupStatus != 4 && groupStatus != 5 && !failedGroups.contains(entry.getKey()))
            {
                changedOnSyncing = true;
                break;
            }
        }

        if (changedOnSyncing)
        {
            mLogger.info("Group subscription changed while syncing, will sync again.");
            syncGroupSubscription();
        }

        mLogger.info("Group subscription synced");
    }

    /* Clear all quit groups from cached list immediately */
    public void clearQuitGroups()
    {
        Iterator<Map.Entry<String, GroupInfo>> entryIterator = groups.entrySet().iterator();
        while(entryIterator.hasNext())
        {
            Map.Entry<String, GroupInfo> entry = entryIterator.next();
            // Only settled quits are removed; groups still waiting at status 2 stay.
            if (entry.getValue().status == 5)
            {
                entryIterator.remove();
            }
        }

        mLogger.info("Clearing quit group information.");

        // Save sync status to local storage
        mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putString(KEY_GROUPS, GroupInfo.serialize(groups)).commit();
    }

    /* Return all quit groups */
    public List<String> getQuitGroups()
    {
        // Collects the ids at status 5, in the map's iteration order.
        List<String> quittedGroups = new ArrayList<String>();

        for (Map.Entry<String, GroupInfo> entry : groups.entrySet())
        {
            if (entry.getValue().status == 5)
            {
                quittedGroups.add(entry.getKey());
            }
        }

        return quittedGroups;
    }

    /* Join different groups */
    public boolean joinGroups(String[] groupIds)
    {
        boolean result = false;
        if (groupIds != null)
        {
            for (int i = 0; i < groupIds.length; i++)
            {
                // Ids already present are ignored whatever their status; for example, a group at 5
                // cannot be joined again until clearQuitGroups removes it.
                if (!groups.containsKey(groupIds[i]))
                {
                    GroupInfo groupInfo = new GroupInfo(groupIds[i], 1, null);
                    groups.put(groupInfo.id, groupInfo);
                    // Nothing is sent to the server here; the new entry at status 1 is sent by the
                    // next syncGroupSubscription.
                    result = true;
                }
            }

	        /* Store data to local storage */
            if (result)
            {
                mLogger.info("Adding groups to local storage.");
                // Save sync status to local storage
                mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putString(KEY_GROUPS, GroupInfo.serialize(groups)).commit();
            }

        }

        // True only when at least one new id was added; a null array gives false and nothing is
        // saved.
        return result;
    }

    /* Quit different joined groups */
    public boolean quitGroups(String[] groupIds)
    {
        boolean result = false;
        if (groupIds != null)
        {
            for (int i = 0; i < groupIds.length; i++)
            {
                // Unknown ids are ignored.
                if (groups.containsKey(groupIds[i]))
                {
                    // Any existing entry becomes status 2, even one at 1 or 5; for example, an
                    // entry at 5 returns to 2 and is sent to the server as a quit again.
                    groups.get(groupIds[i]).status = 2;
                    result = true;
                }
            }

            if (result)
            {
                mLogger.info("Removing groups from local storage.");
                // Save sync status to local storage
                mPushService.getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_MULTI_PROCESS).edit().putString(KEY_GROUPS, GroupInfo.serialize(groups)).commit();
            }
        }

        return result;
    }

}
