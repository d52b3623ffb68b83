package com.zallarix.ccplayer.servicemodules.login.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.lzy.okcallback.GsonCallbacks;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Response;

public class LSModel implements Serializable {
    private static final long serialVersionUID = 6786235688912652292L;

    @SerializedName("ls_version")
    private int mLsVersion;

    /**
     * Each inner list holds host and port, plus an optional scheme as a third element.
     */
    @SerializedName("ls_addrs")
    private List<List<String>> mLsAddress;


    /**
     * 返回一个随机的地址
     */
    public String getIp() {
        // A model without an address list yields an empty string instead of an address.
        if (mLsAddress == null) {
            return "";
        }
        // Math.random returns a value in [0, 1), so the index spans 0 to size-1; with four
        // entries, a draw of 0.6 gives index 2.
        int randomSize = (int) (mLsAddress.size() * Math.random());
        List<String> currentList = mLsAddress.get(randomSize);
        String ip;
        if (currentList.size() == 3) {
            ip = currentList.get(2) + "://";
        } else {
            ip = "http://";
        }
        ip = ip + currentList.get(0) + ":" + currentList.get(1);

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "LSMode getIp() : " + ip);
        }

        return ip;
    }

    @Override
    public String toString() {
        return getLsVersion() + " lsList : " + mLsAddress;
    }

    /**
     * 获取有效LsModel，本地没有时从服务器获取
     */
    public static LSModel getLsModel(String accountName) {
        LSModel ls = getLsListFromFile();

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "LSMode getLsModel " + ls);
        }

        // isNeedGetDataFromNet tests only for a null list, so a cached model with an empty list is
        // still used.
        if (ls == null || ls.isNeedGetDataFromNet()) {
            ls = getLsModelFromServer(accountName);
        }

        return ls;
    }


    /**
     * 从服务器返回LSModel
     */
    public static LSModel getLsModelFromServer(String accountName) {
        LSModel ls = null;

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "LSMode getLsModel accountName = " + accountName);
        }

        try {
            Response response = ApiRequests.buildAccountRequest(accountName).execute();

            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "LSMode getLsModel code : " + response.code() + " msg : " + response.message());
            }

            if (response.code() == HttpURLConnection.HTTP_OK) {
                JsonReader jsonReader = new JsonReader(response.body().charStream());
                ls = GsonCallbacks.fromJson(jsonReader, LSModel.class);
                response.close();

                if (ls != null) {
                    //保存ls到文件
                    saveLsListToFile(ls);
                }

            }

        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(LSModel.class.getSimpleName(), e);
            }
        }
        return ls;
    }


    private static void saveLsListToFile(LSModel ls) {
        AppCache.saveLsModel(ls);
    }

    private static LSModel getLsListFromFile() {
        return AppCache.getLsModel();

    }

    public int getLsVersion() {
        return mLsVersion;
    }

    private boolean isNeedGetDataFromNet() {
        return mLsAddress == null;
    }

}
