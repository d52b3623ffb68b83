/*
 * Opens the settings screen and runs the app update check. A check reuses the model held by
 * AppUpdateManager if there is one; otherwise ApiRequests fetches it with an UpdateCallback, which
 * stores it there and calls showUpdateDialog, or on failure shows the model cached in AppCache.
 * showUpdateDialog picks by version type between the update screen, a background download and
 * caching the model.
 */
package com.zallarix.ccplayer.servicemodules.setting;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppUpdateManager;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingUpdateActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadService;

import org.greenrobot.eventbus.EventBus;

public class SettingNavigator {

    /**
     * Set only by UpdateCallback after a successful fetch with showLoading true; once set,
     * checkForUpdate and fetchUpdate return at once.
     */
    static boolean checking;

    /** The home screen opened with neither chat nor points on: leads the user to the settings. */
    public static void showSettingGuide(Context context) {
        SettingActivity.start(context);
    }

    /** As showSettingGuide, for a home screen opened from a notification or a link. */
    public static void showSettingGuideFromPage(Context context) {
        SettingActivity.start(context);
    }

    /**
     * An in-memory model is shown only if hasNewVersion is true; with no model yet, a silent fetch
     * runs instead.
     */
    public static void checkForUpdate(Context context) {
        if (checking)
            return;

        UpdateModel updateModel = AppUpdateManager.getInstance().getMUpdateModel();
        if (updateModel == null) {
            checkForUpdateSilently(context);
        } else if (updateModel.hasNewVersion()) {
            showUpdateDialog(context, updateModel);
        }
    }

    public static void checkForUpdateSilently(Context context) {
        fetchUpdate(context, false);
    }

    public static void fetchUpdate(Context context, boolean showLoading) {
        if (checking)
            return;

        ApiRequests.checkAppUpdate(context, new UpdateCallback(context, showLoading));
    }

    /**
     * On a failed fetch, a cached model whose version equals this build's version name is deleted;
     * any other is shown.
     */
    static void showCachedUpdate(Context context) {
        UpdateModel update = AppCache.getUpdateModel();
        if (update != null) {
            String localVersion = AppInfoUtil.getString(R.string.app_ver_name);
            if (update.version.equals(localVersion)) {
                AppCache.removeUpdateModel();
            } else {
                showUpdateDialog(context, update);
            }
        }
    }

    static void showUpdateDialog(Context context, UpdateModel updateModel) {
        // A model with neither title nor description is dropped from the cache and nothing is
        // shown.
        if (TextUtils.isEmpty(updateModel.title) && TextUtils.isEmpty(updateModel.desc)) {
            AppCache.removeUpdateModel();
            return;
        }

        EventBus.getDefault().post(3);

        int versionType = updateModel.getVersionType();
        // Type 1 shows the update screen once per version, remembered under needUpdateTipsVersion;
        // a repeat of that version is shown again only when isVersionGapLarge returns true.
        if (versionType == 1) {
            String needUpdateTipsVersion = AppSettings.getString("needUpdateTipsVersion", "");
            if (!needUpdateTipsVersion.equals(updateModel.version) || isVersionGapLarge(updateModel.version)) {
                AppSettings.putString("needUpdateTipsVersion", updateModel.version);
                SettingUpdateActivity.showUpdate(context, updateModel);
            } else {
                // Otherwise, if the download service has info for this URL flagged to continue in
                // the background, the APK name, MD5, URL and a request with an identity
                // Accept-Encoding header are handed to it.
                String downLoadUrl = updateModel.downLoadUrl;
                DownloadInfo downloadInfo = DownloadService.a().d(downLoadUrl);
                if (downloadInfo != null && downloadInfo.isNeedContinueDownloadApkInBackground()) {
                    com.lzy.okgo.request.GetRequest request = OkGo.a(updateModel.downLoadUrl)
                            .a("Accept-Encoding", "identity")
                            .b();
                    DownloadService.a().a(updateModel.getApkName(), updateModel.getMD5(), downLoadUrl, request, null, 1);
                }
            }
        } else if (versionType == 2) {
            // Type 2 is cached first, so showCachedUpdate can show it after a later failed fetch;
            // other types show nothing beyond the posted event.
            AppCache.saveUpdateModel(updateModel);
            SettingUpdateActivity.showUpdate(context, updateModel);
        }
    }

    /**
     * Checked left to right: true when segment counts differ, when a non-final segment is higher,
     * or when the final one is at least 3 higher. From 1.2.3, the versions 1.2.6, 1.3.0 and 1.2
     * give true and 1.2.5 gives false. A non-numeric segment is logged and gives false.
     */
    private static boolean isVersionGapLarge(String versionUpdate) {
        String currentVersion = AppInfoUtil.getString(R.string.app_ver_name);
        try {
            String[] currentVersionDigit = currentVersion.split("\\.");
            String[] versionUpdateDigit = versionUpdate.split("\\.");
            if (currentVersionDigit.length == versionUpdateDigit.length) {
                int length = currentVersionDigit.length;
                for (int i = 0; i < length; i++) {
                    int tempDigit = Integer.valueOf(versionUpdateDigit[i]) - Integer.valueOf(currentVersionDigit[i]);
                    if (i + 1 == length) {
                        if (tempDigit >= 3) {
                            return true;
                        }
                    } else {
                        if (tempDigit > 0) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error("UpdateUtils", e.getMessage());
        }
        return false;
    }
}
