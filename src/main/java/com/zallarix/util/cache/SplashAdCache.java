package com.zallarix.util.cache;

import android.content.Context;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.config.SplashAds;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A key-value store on disk, one folder per id under the app's cache folder (id 0 is shared by all
 * accounts, else the account's uid) and one file per key: serializable objects, strings and JSON.
 * It also keeps the splash ad fetched at one start for the next start.
 */
public class SplashAdCache {

    private static final String SPLASH_ADS = "SPLASH_ADS";
    /**
     * One instance per id, so the synchronized methods of that instance serialize all reads and
     * writes to its folder.
     */
    private static final Map<Integer, SplashAdCache> instances = new HashMap<>();

    private final File dir;

    private SplashAdCache(File dir) {
        this.dir = dir;
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "appcache");
    }

    /**
     * Synchronized so that two threads asking for a new id share one instance instead of each
     * making its own.
     */
    public static synchronized SplashAdCache getInstance(Context context, int id) {
        SplashAdCache cache = instances.get(id);
        if (cache == null) {
            cache = new SplashAdCache(new File(getCacheDir(context), String.valueOf(id)));
            instances.put(id, cache);
        }
        return cache;
    }

    /** Keeps the splash ad to show at the next start. */
    public static void save(SplashAds splashAds) {
        // Id 0 is the shared folder, so the ad is found at the next start whichever account is
        // signed in.
        getInstance(AppContext.getInstance(), 0).put(SPLASH_ADS, splashAds);
    }

    /** The splash ad saved last, or null. */
    public static SplashAds getSplashAds() {
        return (SplashAds) getInstance(AppContext.getInstance(), 0).getObject(SPLASH_ADS);
    }

    private File file(String key) {
        return new File(dir, key);
    }

    /** Stores a serializable value (one that is not serializable is not stored). */
    public synchronized void put(String key, Object value) {
        // Removing the old file stops a stale value being read back for a key whose new value
        // cannot be stored.
        if (!(value instanceof Serializable)) {
            remove(key);
            return;
        }
        // The folder is made at the first write, not when the instance is made.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // A failed write may leave a partial file; deleting it makes the key read as absent.
            file(key).delete();
        }
    }

    /**
     * Stored as its text, so getObject returns a String for this key and getJson parses it back.
     */
    public void put(String key, JSONObject value) {
        putString(key, value.toString());
    }

    public void putString(String key, String value) {
        put(key, (Object) value);
    }

    /** The stored value, or null when there is none or it cannot be read. */
    public synchronized Object getObject(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public String getString(String key) {
        Object value = getObject(key);
        // A value stored as another type reads as null here.
        return value instanceof String ? (String) value : null;
    }

    public JSONObject getJson(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
