package com.zallarix.pushservice.sdk.shared;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import okhttp3.Request;
import okhttp3.FormBody;

/**
 * 热补丁相关 参数
 */
public class HotPatchData {

    /******热补丁相关 配置 start******/
    public static final String HOT_PATCH_PATH = "dycache";
    public static final String HOT_PATCH_FILE_NAME = "hotPatch.file";
    public static final int HOT_PATCH_CHECK_TIME = 60 * 60; //检查时间间隔
    public static final int HOT_PATCH_RETRY_CHECK_TIME = 10 * 60; //检查失败 重新检查时间间隔
    public static final int HOT_PATCH_CHECK_RETRY_TIMES = 3; //检查失败 最大重新检查次数
    public static final int HOT_PATCH_DOWNLOAD_RETRY_TIMES = 2; //下载失败 最大重新下载次数

    /**
     * 热补丁是否开启
     */
    public final static boolean HOT_PATCH_ON = true;

    public final static String HOT_PATCH_CONFIG_FILENAME = "config.dy";   //原配置文件 文件 用于存放 补丁文件名
    public final static String HOT_PATCH_UNZIP_TMP_DIR_PATH = "tmpUnZip";   //补丁解压 目录


    public final static String[] PLATFORM_TEST_URLS = {
            "http://203.0.113.10:8091",
    };
    /******热补丁  服务器地址 正式 配置 start******/
    public final static String[] PLATFORM_OFFICIAL_URLS = {
            "https://patch.example",
            "http://203.0.113.11:8090",
            "http://203.0.113.12:8090",
            "http://203.0.113.13:8090",
            "http://203.0.113.14:8090",
    };

    public static final String[] PLATFORM_URLS = { PLATFORM_OFFICIAL_URLS[0], PLATFORM_OFFICIAL_URLS[1], PLATFORM_OFFICIAL_URLS[2], PLATFORM_OFFICIAL_URLS[3], PLATFORM_OFFICIAL_URLS[4], };
    /******热补丁  补丁服务器地址 正式 配置 end******/



    /**
     * 热补丁 --- 判断是否上报相关log
     */
    public final static boolean HOT_PATCH_REPORT_FLAG = false;

    /******热补丁相关 配置 end******/


    /**
     * 热补丁 查询接口地址
     *
     * @param platform 安装包所属平台
     */
    private static final String createQueryHotPatchInfoUrl(String platform) {
        String url = platform;
        url += "/api/interface.html?equip=2";
        return url;
    }

    /**
     * 设备ID 唯一标识
     *
     * @param context 上下文
     */
    private static String getDeviceID(Context context) {
        String result = "";
        try {
            result = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            result += "_" + Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取查询的请求
     *
     * @param deviceId      设备ID
     * @param platform      平台（列表的第一个参数）
     * @param packageName   包名
     * @param uid           主apk的UID
     * @param srcClientCode 安装包对应的版本号，即源sourceAppver
     * @param dstClientCode 目标版本号appver
     */
    public static final Request getRequestForHotPatchInfo(String deviceId, String platform, String packageName, String uid, int srcClientCode, int dstClientCode) {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("act", "androidupdateinfo");
        formBody.add("packagename", packageName);
        formBody.add("sourceappver", String.valueOf(srcClientCode));
        formBody.add("appver", String.valueOf(dstClientCode));
        formBody.add("company", "" + Build.BRAND);  //设备信息
        formBody.add("device", "" + Build.MODEL);   //设备产品代号
        formBody.add("api", String.valueOf(Build.VERSION.SDK_INT));
        formBody.add("", "" + Build.DISPLAY); //版本
        formBody.add("deviceId", "" + deviceId);
        return new Request.Builder().url(createQueryHotPatchInfoUrl(platform)).post(formBody.build()).build();
    }

    /**
     * 获取上报补丁更新结果的请求
     *
     * @param deviceId      设备ID
     * @param platform      平台（列表的第一个参数）
     * @param packageName   包名
     * @param srcClientCode 安装包对应的版本号，即源sourceAppver
     * @param dstClientCode 目标版本号appver
     * @param succ          补丁更新结果
     */
    public static final Request getRequestForUpdateStatus(String deviceId, String platform, String packageName, int srcClientCode, int dstClientCode, boolean succ) {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("act", "androidupdatestatus");
        formBody.add("packagename", packageName);
        formBody.add("appver", String.valueOf(dstClientCode));
        formBody.add("deviceId", "" + deviceId);
        formBody.add("status", succ ? "0" : "1");
        formBody.add("company", "" + Build.BRAND);  //设备信息
        formBody.add("device", "" + Build.MODEL);   //设备产品代号
        formBody.add("api", String.valueOf(Build.VERSION.SDK_INT));
        formBody.add("", "" + Build.DISPLAY); //版本
        return new Request.Builder().url(createQueryHotPatchInfoUrl(platform)).post(formBody.build()).build();
    }
}
