/*
 * Measures the app's sent and received bytes and the elapsed time between paired start and end
 * calls that share an id. Finished samples are stored in SharedPreferences. start snapshots the
 * time and the UID traffic counters into a JSONObject held in a static table. end adds the closing
 * snapshot, records the id once in a persisted "keys" array and appends the sample to that id's
 * "data_" array. getLog reads every id back, turns each sample into a Data, sums durations and
 * byte deltas, and formats one block per id. clear empties each data array and the key list. An
 * end call with no matching start records nothing.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 流量统计工具类, 提供获取应用流量的方法 */
public class TrafficStatsUtil {

    /**
     * Open measurements keyed by id. Hashtable synchronizes each single put, get or remove. An
     * entry stays here after end until a new start with the same id replaces it.
     */
    private static Hashtable<String, JSONObject> m_cacheDatas = null;

    private static void init(Context mContext) {
        if (m_cacheDatas == null) {
            m_cacheDatas = new Hashtable<String, JSONObject>();
        }
    }

    private static SharedPreferences getSpInstance(Context mContext) {
        // MODE_MULTI_PROCESS makes a later getSharedPreferences call reload the file if another
        // process changed it.
        return mContext.getSharedPreferences("trafficStats", Context.MODE_MULTI_PROCESS);
    }

    private static long getTrafficStats(Context mContext, boolean isUpload) {
        long result = 0L;
        try {
            // The counters belong to the UID, so they include traffic of any package running under
            // it. On failure the result is 0, which Data treats as unavailable.
            int uid = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), 0).uid;
            // These counters are cumulative, so only the difference between the end and start
            // snapshots is meaningful.
            result = isUpload ? TrafficStats.getUidTxBytes(uid) : TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 开始统计
     * @param tId   本次统计的ID, 多线程统计时, 标识每个线程
     */
    public static void start(Context mContext, String tId) {
        init(mContext);
        // A null context or id is ignored without any effect.
        if (mContext == null || tId == null || m_cacheDatas == null) {
            return;
        }

        log("start, key="+tId);

        // The old entry is removed first, so if building the new snapshot throws, no stale start
        // remains and a following end records nothing.
        m_cacheDatas.remove(tId);
        try {
            JSONObject data = new JSONObject();
            data.put("stTime", System.currentTimeMillis());
            // "stStatS" holds sent bytes and "stStatR" received bytes; Data reads them back under
            // the same keys.
            data.put("stStatS", getTrafficStats(mContext, true));
            data.put("stStatR", getTrafficStats(mContext, false));

            m_cacheDatas.put(tId, data);
        } catch (Exception e) {
        }
    }

    /**
     * 结束统计
     * @param tId   本次统计的ID, 多线程统计时, 标识每个线程
     */
    public static void end(Context mContext, String tId) {
        init(mContext);
        if (mContext == null || tId == null ||
            m_cacheDatas == null ||
            m_cacheDatas.containsKey(tId) == false) {

            // An end with no matching start returns here.
            return;
        }

        log("end, key="+tId);
        
        try {
            JSONObject data = m_cacheDatas.get(tId);
            data.put("edTime", System.currentTimeMillis());
            data.put("edStatS", getTrafficStats(mContext, true));
            data.put("edStatR", getTrafficStats(mContext, false));

            // The key list keeps ids in the order of their first completed sample, each id
            // appearing once.
            List<String> keys = readKeysFromSP(mContext);
            if (keys.contains(tId) == false) {
                keys.add(tId);
                writeKeysToSP(mContext, keys);
            }

            JSONArray list = readDataFromSP(mContext, tId);
            // Putting at index length() appends, so each end call adds exactly one sample to the
            // id's history.
            list.put(list.length(), data);
            // The whole history array for this id is serialized and written again on every end.
            writeDataToSP(mContext, tId, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出统计结果
     */
    public static void log(Context mContext) {
        // Logging goes through log(String), so each line of the report becomes its own log entry.
        log(getLog(mContext));
    }

    /**
     * 清除统计结果
     */
    public static void clear(Context mContext) {
        init(mContext);
        if (m_cacheDatas == null) {
            return;
        }

        // Ids come from storage, not from the in-memory table, so open measurements survive and a
        // later end still records.
        List<String> keys = readKeysFromSP(mContext);
        for (String key : keys) {
            writeDataToSP(mContext, key, null);
        }
        // Passing null stores an empty array "[]" rather than removing the preference.
        writeKeysToSP(mContext, null);

        log("clear");
    }

    /**
     * 获取统计结果
     */
    public static String getLog(Context mContext) {
        init(mContext);
        if (mContext == null) {
            return "";
        }

        StringBuilder mBuilder = new StringBuilder();
        List<String> keys = readKeysFromSP(mContext);
        // Each id yields one block: a separator line, a summary line and one numbered line per
        // sample.
        for (String key : keys) {
            JSONArray list = readDataFromSP(mContext, key);

            long timeSum = 0L;
            long rxSum = 0L;
            long txSum = 0L;
            try {
                StringBuilder logBuilder = new StringBuilder();
                for (int i = 0; i < list.length(); i++) {
                    // Data falls back to 0 for fields it cannot read, and the getters below then
                    // leave those parts out of the totals.
                    Data data = new Data(list.getJSONObject(i));
                    // Example: samples of 1500 ms and 2500 ms give a timeSum of 4000, which
                    // toReadableTime shows as "4.000s".
                    timeSum += data.getTimeOffset();
                    rxSum += data.getDataDown();
                    txSum += data.getDataUpload();
                    logBuilder.append("["+(i+1)+"] "+data.toString()+"\n");
                }
                mBuilder.append("----------- "+key+" ------------\n");
                // The summary line joins the sample count, the total duration, the total received
                // bytes and the total sent bytes, followed by the per-sample lines.
                mBuilder.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+list.length()+
                        ", \ufffd\ufffd\u02b1\ufffd\u48fa"+toReadableTime(timeSum)+
                        ", \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+toReadableData(rxSum)+
                        ", \ufffd\ufffd\ufffd\u03f4\ufffd\ufffd\ufffd\ufffd\ufffd"+toReadableData(txSum)+"\n"+
                        logBuilder.toString()+"\n\n");
            } catch (Exception e) {
                // A failure while formatting one id drops only that id's block; the other ids
                // still appear.
                e.printStackTrace();
            }
        }
        return mBuilder.toString();
    }

    private static List<String> readKeysFromSP(Context mContext) {
        List<String> result = new LinkedList<String>();
        try {
            // A missing or empty value, or unparsable JSON, leaves the list empty.
            String str = getSpInstance(mContext).getString("keys", null);
            log("readKeysFromSP, str="+str);
            if (TextUtils.isEmpty(str) == false) {
                JSONArray obj = new JSONArray(str);
                for (int i = 0; i < obj.length(); i++) {
                    result.add(obj.getString(i));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static void writeKeysToSP(Context mContext, List<String> keys) {
        JSONArray result = new JSONArray();

        if (keys != null) {
            try {
                for (int i = 0; i < keys.size(); i++) {
                    // Ids are written at consecutive indices, keeping the list order.
                    result.put(i, keys.get(i));
                }
            } catch (Exception e) {
            }
        }
        
        log("writeKeysToSP, str="+result);

        // commit writes synchronously before returning.
        getSpInstance(mContext).edit().putString("keys", result.toString()).commit();
    }

    private static JSONArray readDataFromSP(Context mContext, String key) {
        JSONArray result = new JSONArray();

        if (TextUtils.isEmpty(key) == false) {
            // Each id's samples live under their own "data_"-prefixed preference.
            String myKey = "data_" + key;
            String str = getSpInstance(mContext).getString(myKey, null);
            if (TextUtils.isEmpty(str) == false) {
                try {
                    // If the stored value does not parse, an empty array is returned, so the next
                    // end replaces that value with just the new sample.
                    result = new JSONArray(str);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    private static void writeDataToSP(Context mContext, String key, JSONArray obj) {
        // An empty key writes nothing.
        if (TextUtils.isEmpty(key) == false) {
            if (obj == null) {
                obj = new JSONArray();
            }
            String myKey = "data_" + key;
            try {
                getSpInstance(mContext).edit().putString(myKey, obj.toString()).commit();
            } catch (Exception e) {
            }
        }
    }
    
    private static void log(String msg) {
        if (TextUtils.isEmpty(msg) == false) {
            // Splitting on newlines sends each line as a separate debug entry under the tag
            // TrafficStatsUtil.
            String[] arr = msg.split("\n");
            for (String a : arr) {
                Log.d("TrafficStatsUtil", a);
            }
        }
    }

    /**
     * The unit is chosen by thresholds: below 1000 ms the raw value is shown, such as "500.0ms".
     * Otherwise seconds with 3 decimals apply below 60 s, minutes with 2 below 60 min, hours below
     * 24 h, then days. Example: 90000 is 90 s, which is not below 60, and 1.5 min, so the result
     * is "1.50min".
     */
    private static String toReadableTime(double time) {
        String result = "";
        try {
            if (time < 1000) {
                result = ""+time+"ms";

            } else if (time/1000 < 60) {
                time /= 1000;
                // String.format uses the default locale, so the decimal separator can differ by
                // device.
                result = String.format("%.3fs", time);

            } else if (time/1000/60 < 60) {
                time /= 1000;
                time /= 60;
                result = String.format("%.2fmin", time);

            } else if (time/1000/60/60 < 24) {
                time /= 1000;
                time /= 60;
                time /= 60;
                result = String.format("%.3fh", time);

            } else {
                time /= 1000;
                time /= 60;
                time /= 60;
                time /= 24;
                result = String.format("%.3fday", time);
            }
        } catch (Exception e) {
            result = ""+time+"ms";
        }
        return result;
    }
    
    private static String toReadableData(double data) {
        String result = "";
        try {
            // Units are 1024-based and MB is the largest. Example: 512 gives "512.0B" and 1536
            // gives "1.50KB".
            if (data < 1024) {
                result = ""+ data +"B";

            } else if (data/1024 < 1024) {
                data /= 1024;
                result = String.format("%.2fKB", data);

            } else {
                data /= 1024;
                data /= 1024;
                result = String.format("%.2fMB", data);
            }
        } catch (Exception e) {
            result = ""+ data +"B";
        }
        return result;
    }
    
    /**
     * One stored sample. Ds fields come from the received counters ("StatR") and Us fields from
     * the sent counters ("StatS").
     */
    private static class Data {
        public long m_stTime = 0L;
        public long m_edTime = 0L;
        public long m_stDs   = 0L;
        public long m_edDs   = 0L;
        public long m_stUs   = 0L;
        public long m_edUs   = 0L;

        public Data(JSONObject obj) {
            try {
                // Fields are read in this order, and the first missing key stops the reading,
                // leaving it and all later fields at 0.
                m_stTime = obj.getLong("stTime");
                m_edTime = obj.getLong("edTime");
                m_stDs = obj.getLong("stStatR");
                m_edDs = obj.getLong("edStatR");
                m_stUs = obj.getLong("stStatS");
                m_edUs = obj.getLong("edStatS");
            } catch (Exception e) {
            }
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            try {
                // Times are formatted in the device's default time zone, using a new formatter on
                // each call.
                result.append(""+new SimpleDateFormat("MM-dd,HH:mm:ss.SSS").format(new Date(m_stTime))+
                        " -> "+new SimpleDateFormat("MM-dd,HH:mm:ss.SSS").format(new Date(m_edTime)));

                result.append(" : "+toReadableTime(m_edTime-m_stTime)+", ");

                // A 0 at either end means the counter could not be read, so the raw pair is shown
                // instead of a difference.
                if (m_stDs != 0L && m_edDs != 0L) {
                    result.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd="+ toReadableData(m_edDs-m_stDs)+", ");
                } else {
                    result.append("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd["+m_stDs+"/"+m_edDs+"], ");
                }

                if (m_stUs != 0L && m_edUs != 0L) {
                    result.append("\ufffd\u03f4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd="+ toReadableData(m_edUs-m_stUs)+" ");
                } else {
                    result.append("\ufffd\u03f4\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd["+m_stUs+"/"+m_edUs+"] ");
                }
            } catch (Exception e) {
                result = new StringBuilder("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
            return result.toString();
        }

        public long getTimeOffset() {
            return m_edTime-m_stTime;
        }

        public long getDataDown() {
            // Samples with a zero snapshot add 0 to the totals. Example: start 1000 and end 0
            // contributes 0, not -1000.
            return (m_stDs != 0L && m_edDs != 0L) ? (m_edDs-m_stDs) : 0L;
        }

        public long getDataUpload() {
            return (m_stUs != 0L && m_edUs != 0L) ? (m_edUs-m_stUs) : 0L;
        }
    }
}
