/*
 * Fetches a server address for an account with a blocking HTTP request and parses the JSON body
 * into this model. It then splits the first "NS_ser" entry into host and port, overwriting
 * whatever ip and port came from the JSON. The caller gets either a model with both set or null.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.lzy.okcallback.GsonCallbacks;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class CheckLoginModel implements Serializable {
    private static final long serialVersionUID = 7492972344795474928L;

    @SerializedName("ip")
    private String mIp;
    @SerializedName("port")
    private int mPort;
    @SerializedName("ls_version")
    private int mLsVersion;
    /**
     * A list of string lists; only the element at index 1 of the first inner list is read, and it
     * must have the form host:port.
     */
    @SerializedName("NS_ser")
    private List<List<String>> mNsSer = new ArrayList<>();

    public static CheckLoginModel getLsModel(String accountName, String token, String wjAcct) {
        CheckLoginModel ls = null;

        try {
            Response response = ApiRequests.buildNsAccountRequest(accountName, token, wjAcct).execute();
            if (response.code() == HttpURLConnection.HTTP_OK) {
                JsonReader jsonReader = new JsonReader(response.body().charStream());
                ls = GsonCallbacks.fromJson(jsonReader, CheckLoginModel.class);
                response.close();

                if (ls == null || ls.mNsSer.isEmpty()) {
                    return null;
                }
                List<String> currentList = ls.mNsSer.get(0);

                // An entry with fewer than two strings, no colon or a non-numeric port throws
                // here, and the catch below turns that into a null return.
                String[] ip_port = currentList.get(1).split(":");
                ls.setIp(ip_port[0]);
                ls.setPort(Integer.valueOf(ip_port[1]));

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("HomeActivity", "CheckLoginModel getLsModel " + ls.getIp() + ":" + ls.getPort());
                }

                return ls;

            }

        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(LSModel.class.getSimpleName(), e);
            }
        }

        return null;
    }

    public int getLsVersion() {
        return mLsVersion;
    }


    public String getIp() {
        return mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public int getPort() {
        return mPort;
    }

    private void setPort(int port) {
        this.mPort = port;
    }

}
