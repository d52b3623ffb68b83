/*
 * Holds an app-update descriptor filled from JSON through the Gson field names, and classifies it
 * against the installed version. After deserialization, initSomeFields must run once. It defaults
 * the forced-version threshold, builds the APK file name and caches the result of checkVersion,
 * which parses versions through the nested Version class. Until it runs, versionType stays
 * NO_UPDATE, so hasNewVersion returns false and getApkName returns an empty string.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppInfoUtil;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;

public class UpdateModel implements Serializable {

    /**
     * Restricts int values annotated with VersionType to the three constants below.
     */
    @IntDef({NO_UPDATE, OPTIONAL_UPDATE, FORCED_UPDATE})
    public @interface VersionType {}
    private static final long serialVersionUID = -8499230861074128074L;
    public static final int NO_UPDATE = 0; //不更新
    public static final int OPTIONAL_UPDATE = 1; //可选更新
    public static final int FORCED_UPDATE = 2; //强制更新

    @SerializedName("appver")
    public String version = "";

    @SerializedName("url")
    public String downLoadUrl = "";

    public String title;

    public String desc;

    @SerializedName("size")
    public long size;

    @SerializedName("forcever")
    private String forceVersion = "";

    @VersionType private int versionType = NO_UPDATE;

    @SerializedName("apkName")
    private String apkName = "";

    @SerializedName("md5")
    private String mMD5 = "";

    public String getMD5() {
        return mMD5;
    }

    /**
     * Fills the derived fields; call after deserializing and before reading the APK name or the
     * version type.
     */
    public void initSomeFields() {
        // When the server sends no forced threshold, the installed version name is used, so any
        // newer version counts as optional rather than forced.
        if (TextUtils.isEmpty(forceVersion)) {
            forceVersion = AppInfoUtil.getString2(R.string.app_ver_name);
        }

        // Keeps only the last package segment; e.g. package "a.b.player" with version "1.3.0"
        // gives "player1.3.0.apk".
        String packageName = AppContext.getInstance().getPackageName();
        int lastPointIndex = packageName.lastIndexOf(".");
        if (lastPointIndex >= 0) {
            packageName = packageName.substring(lastPointIndex + 1);
        }
        apkName = String.format(packageName + "%s.apk", version);
        versionType = checkVersion();
    }

    /**
     * Returns NO_UPDATE when the new or forced version does not parse, or when the new version is
     * not above the installed one. Otherwise a new version above the forced one is optional, and
     * any other is forced. E.g. installed 1.2.0 and new 1.3.0 give OPTIONAL_UPDATE with forced
     * 1.2.5, and FORCED_UPDATE with forced 1.3.0.
     */
    @VersionType
    private int checkVersion() {

        @VersionType int updateType = NO_UPDATE;
        final Version newVer = Version.parseVersion(version);
        final Version forceVer = Version.parseVersion(forceVersion);

        Version currentSysVer = null;
        if(newVer != null && forceVer != null) {
            currentSysVer = Version.parseVersion(AppInfoUtil.getString2(R.string.app_ver_name));
            if(currentSysVer == null || newVer.compareTo(currentSysVer) <= 0) {
                return NO_UPDATE;
            }

            if(newVer.compareTo(forceVer) > 0) {
                updateType = OPTIONAL_UPDATE;
            }else {
                updateType = FORCED_UPDATE;
            }
        }
        return updateType;
    }

    /**
     * Four-part numeric version, compared part by part starting from the first.
     */
    public static class Version implements Comparable<Version> {
        private int first, second, third, fourth;

        private Version(int f, int s, int t, int fo) {
            first = f;
            second = s;
            third = t;
            fourth = fo;
        }

        @Override
        public int compareTo(Version another) {

            // Only the sign matters, and the first differing part decides; e.g. 1.2.10 against
            // 1.2.9 gives 10 - 9 = 1.
            return (first != another.first)
                    ? first - another.first
                    : (second != another.second)
                    ? second - another.second
                    : (third != another.third)
                    ? third - another.third
                    : fourth - another.fourth;
        }

        /**
         * Returns null for strings that fail validateVersion, and a part too large for an int
         * makes Integer.valueOf throw NumberFormatException. A missing fourth part becomes 0, so
         * 1.2.3 compares equal to 1.2.3.0.
         */
        public static Version parseVersion(String version) {
            if(!validateVersion(version)) {
                return null;

            }else {
                String[] ver = version.split("\\.");
                int f = Integer.valueOf(ver[0]);
                int s = ver.length > 1 ? Integer.valueOf(ver[1]) : 0;
                int t = ver.length > 2 ? Integer.valueOf(ver[2]) : 0;
                int fo = ver.length > 3 ? Integer.valueOf(ver[3]) : 0;
                return new Version(f, s, t, fo);
            }
        }

        static boolean validateVersion(String version) {
            if(TextUtils.isEmpty(version)) {
                return false;
            }

            return version.matches("\\d+\\.\\d+\\.\\d+(\\.\\d+)?");
        }
    }

    public String getApkName() {
        return apkName;
    }

    @VersionType
    public int getVersionType() {
        return versionType;
    }

    /**
     * True only with an http(s) URL and a computed update type other than NO_UPDATE.
     */
    public boolean hasNewVersion() {
        return !TextUtils.isEmpty(downLoadUrl) && downLoadUrl.startsWith("http") && versionType != NO_UPDATE;
    }
}
